/*
 * Builds the greenDAO master for the app's schema over an Android or greenDAO database. The
 * constructor registers both DAO classes so their configs land in daoConfigMap, which each
 * newSession passes to AppDaoSession; createAllTables makes both tables and serves DevOpenHelper
 * on create and on upgrade.
 */
package com.lornevo.instasave.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's schema (version 1), as greenDAO's generator writes it: creates the tables
 * and starts sessions.
 */
public class AppDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, tables that exist are left untouched; with false, SQLite fails on a
     * table that already exists.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        MediaPostDao.createTable(db, ifNotExists);
        PostRefDao.createTable(db, ifNotExists);
    }

    public AppDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public AppDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MediaPostDao.class);
        registerDaoClass(PostRefDao.class);
    }

    @Override
    public AppDaoSession newSession() {
        // The default session uses a session-wide identity scope, so loading the same row twice
        // within one session gives back the same object.
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables in a new database; an upgrade keeps the stored ones and creates any missing.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            createAllTables(db, true);
        }
    }
}
