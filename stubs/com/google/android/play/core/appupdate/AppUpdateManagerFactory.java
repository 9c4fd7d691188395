package com.google.android.play.core.appupdate;

import android.content.Context;

/**
 * Stand-in for the app store's in-app update library, which no registry here serves (see
 * AppUpdateManager).
 */
public class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(context.getPackageName());
    }
}
