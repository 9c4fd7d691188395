package com.app.edugorillatestseries.Views;

/**
 * Opens with its title from the manifest in the action bar.
 */
public class SettingsActivity extends EduGorillaBaseAppCompatActivity {
}
