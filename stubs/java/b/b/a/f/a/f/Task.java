// Stand-in for Play Core tasks (com.google.android.play.core.tasks.Task, unnamed in the code): a task
// created already completed with a result; a(OnSuccessListener) = addOnSuccessListener calls the
// listener once, at once; a(OnFailureListener) = addOnFailureListener never does, as none fails.
package b.b.a.f.a.f;

public class Task<TResult> {
    private final TResult result;

    private Task(TResult result) {
        this.result = result;
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }

    public Task<TResult> a(b_2<? super TResult> listener) {
        listener.a(result);
        return this;
    }

    public Task<TResult> a(a_2 listener) {
        return this;
    }
}
