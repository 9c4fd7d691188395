package com.app.edugorillatestseries.Views;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the app's screens.
 */
public class EduGorillaBaseAppCompatActivity extends AppCompatActivity {

    /**
     * True while the activity is neither finishing nor destroyed, so a late callback can still
     * touch its views.
     */
    public boolean isActivityRunning() {
        // isFinishing alone misses an activity destroyed without finishing, as on a configuration
        // change.
        return !isFinishing() && !isDestroyed();
    }
}
