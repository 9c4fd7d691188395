package com.google.android.play.core.tasks;

/**
 * Stand-in for the app store library's task: it holds a result that is already there, so a
 * success listener is called at once and a failure listener never.
 */
public class Task<T> {

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
