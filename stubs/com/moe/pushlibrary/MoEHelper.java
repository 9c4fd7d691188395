package com.moe.pushlibrary;

import android.content.Context;
import android.util.Log;

import com.moengage.core.Properties;

/**
 * Stand-in for the engagement service's SDK, which is not to be had here: it logs the events and
 * logouts under the tag "MoEHelper".
 */
public class MoEHelper {

    private static MoEHelper instance;

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null)
            instance = new MoEHelper();
        return instance;
    }

    public void trackEvent(String eventName, Properties properties) {
        Log.i("MoEHelper", "trackEvent " + eventName + " " + properties);
    }

    public void logoutUser() {
        Log.i("MoEHelper", "logoutUser");
    }
}
