/*
 * Builds and shows a new rate-us alert each time show is called. The positive button opens the
 * Play Store details page for this app's own package, and the negative button, having no listener,
 * only closes the alert.
 */
package com.app.edugorillatestseries.CustomDialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.app.edugorillatestseries.R;

/**
 * Asks the user to rate the app; "Rate now" opens the app's store page.
 */
public class RatingDialogGooglePlay {

    private final Context context;

    public RatingDialogGooglePlay(Context context) {
        this.context = context;
    }

    public void show() {
        // The store link is built from getPackageName, so it always follows the installed
        // application ID.
        new AlertDialog.Builder(context)
                .setTitle(R.string.text_rate_us)
                .setMessage(R.string.text_rate_body)
                .setPositiveButton(R.string.text_rate_now, (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))))
                .setNegativeButton(R.string.text_later, null)
                .show();
    }
}
