/*
 * Application object that sets up process-wide state before any activity runs. onCreate stores the
 * instance for the static getters, applies a VM policy, opens the greenDAO database "InstaDown.db"
 * and keeps one session from it, then starts Umeng analytics with automatic page collection.
 * getInstance, getContext and getDaoSession return null until onCreate has run.
 */
package com.lornevo.instasave.activity;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.StrictMode;

import com.lornevo.instasave.greendao.AppDaoMaster;
import com.lornevo.instasave.greendao.AppDaoSession;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {

    private AppDaoSession daoSession;

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    private void initDatabase() {
        // DevOpenHelper comes from the generated greenDAO master; the writable database is opened
        // at once on the main thread.
        SQLiteOpenHelper devOpenHelper = new AppDaoMaster.DevOpenHelper(this, "InstaDown.db", null);
        SQLiteDatabase database = devOpenHelper.getWritableDatabase();
        daoSession = new AppDaoMaster(database).newSession();
    }

    private void configureStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    public AppDaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the static getters work for code run later in onCreate.
        instance = this;
        configureStrictMode();
        initDatabase();

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
