// Stand-in for Play Core tasks (com.google.android.play.core.tasks.Task): a task created already
// completed with a result; addOnSuccessListener calls the listener once, at once;
// addOnFailureListener never does, as none fails.
package com.google.android.play.core.tasks;

public class Task<TResult> {
    private final TResult result;

    private Task(TResult result) {
        this.result = result;
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
