package com.lornevo.instasave.helper;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    /**
     * The cast assumes Glide.with(context) hands back an AppRequestManager. Any other request
     * manager type throws ClassCastException here.
     */
    public static AppRequestManager with(Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    /**
     * Same cast assumption as the Context overload, for an activity-scoped manager.
     */
    public static AppRequestManager with(FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    /**
     * Same cast assumption, for a fragment-scoped manager.
     */
    public static AppRequestManager with(Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }
}
