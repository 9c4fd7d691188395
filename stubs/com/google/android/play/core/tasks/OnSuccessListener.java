package com.google.android.play.core.tasks;

/**
 * Stand-in for the app store library's success callback (see Task).
 */
public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
