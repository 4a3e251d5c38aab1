// Stand-in for Play Core tasks (com.google.android.play.core.tasks.OnSuccessListener, short name
// b_2 in the code): a(result) = onSuccess(result).
package b.b.a.f.a.f;

public interface b_2<TResult> {
    void a(TResult result);
}
