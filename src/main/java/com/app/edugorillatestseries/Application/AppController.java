/*
 * Application subclass that keeps a static reference to itself for code that has no Context. It
 * also initializes Prefs at startup, before any activity runs or any request reads preferences.
 */
package com.app.edugorillatestseries.Application;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;
import com.pixplicity.easyprefs.library.Prefs;

public class AppController extends Application {

    private static AppController mInstance;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Prefs.init(this);
    }

    public static AppController getInstance() {
        return mInstance;
    }

    /**
     * The one analytics tracker of the app.
     */
    public synchronized Tracker getDefaultTracker() {
        // Created on the first request; synchronized so callers on different threads get the same
        // instance.
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
