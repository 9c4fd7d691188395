package com.google.android.play.core.tasks;

import androidx.annotation.NonNull;

/**
 * Stand-in for the app store library's failure callback (see Task).
 */
public interface OnFailureListener {

    void onFailure(@NonNull Exception e);
}
