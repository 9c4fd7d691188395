package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Stand-in for the app store's answer to an update check (see AppUpdateManager).
 */
public class AppUpdateInfo {

    private final String packageName;
    private final int updateAvailability, availableVersionCode;

    AppUpdateInfo(String packageName, int updateAvailability, int availableVersionCode) {
        this.packageName = packageName;
        this.updateAvailability = updateAvailability;
        this.availableVersionCode = availableVersionCode;
    }

    public String packageName() {
        return packageName;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    /**
     * The type argument is ignored here, so FLEXIBLE and IMMEDIATE get the same answer; Play
     * Core's own check depends on the type asked about.
     */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return updateAvailability == UpdateAvailability.UPDATE_AVAILABLE;
    }
}
