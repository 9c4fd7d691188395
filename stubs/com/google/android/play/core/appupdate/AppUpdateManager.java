package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

/**
 * Stand-in for the app store's update manager, which is not to be had here. It answers that no
 * update is available, unless a test's own call to setAvailableVersionCode says otherwise; the
 * update flow is only logged.
 */
public class AppUpdateManager {

    private static int availableVersionCode;
    private final String packageName;

    AppUpdateManager(String packageName) {
        this.packageName = packageName;
    }

    /**
     * For tests only: a version code above 0 makes that update available, 0 takes it back.
     */
    public static void setAvailableVersionCode(int versionCode) {
        availableVersionCode = versionCode;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        int availability = availableVersionCode > 0 ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
        return new Task<>(new AppUpdateInfo(packageName, availability, availableVersionCode));
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        // Only logs and returns true; the library launches the store's update screen.
        Log.i("AppUpdateManager", "startUpdateFlowForResult type " + appUpdateType + " requestCode " + requestCode);
        return true;
    }
}
