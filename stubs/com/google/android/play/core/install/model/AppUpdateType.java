package com.google.android.play.core.install.model;

/**
 * Stand-in for the app store's update types (see AppUpdateManager).
 */
public class AppUpdateType {

    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;
}
