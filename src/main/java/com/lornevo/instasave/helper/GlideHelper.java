package com.lornevo.instasave.helper;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class GlideHelper {

    /**
     * The cast assumes c.a.a.e.e(context) hands back an AppRequestManager. Any other request
     * manager type throws ClassCastException here.
     */
    public static AppRequestManager with(Context context) {
        return (AppRequestManager) c.a.a.e.e(context);
    }

    /**
     * Same cast assumption as the Context overload, for an activity-scoped manager.
     */
    public static AppRequestManager with(FragmentActivity activity) {
        return (AppRequestManager) c.a.a.e.a(activity);
    }

    /**
     * Same cast assumption, for a fragment-scoped manager.
     */
    public static AppRequestManager with(Fragment fragment) {
        return (AppRequestManager) c.a.a.e.a(fragment);
    }
}
