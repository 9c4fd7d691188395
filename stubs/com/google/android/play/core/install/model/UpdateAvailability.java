package com.google.android.play.core.install.model;

/**
 * Stand-in for the app store's update availability values (see AppUpdateManager).
 */
public class UpdateAvailability {

    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;
}
