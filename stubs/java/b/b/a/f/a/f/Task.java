// Stand-in for Play Core tasks (com.google.android.play.core.tasks.Task, unnamed in the code): a task
// created already completed; a(OnSuccessListener) / a(OnFailureListener) = addOnSuccessListener /
// addOnFailureListener, each listener called once, at once.
package b.b.a.f.a.f;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public Task<TResult> a(b_2<? super TResult> listener) {
        if (exception == null) listener.a(result);
        return this;
    }

    public Task<TResult> a(a_2 listener) {
        if (exception != null) listener.a(exception);
        return this;
    }
}
