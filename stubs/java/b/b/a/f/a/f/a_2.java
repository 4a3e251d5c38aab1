// Stand-in for Play Core tasks (com.google.android.play.core.tasks.OnFailureListener, short name
// a_2 in the code): a(e) = onFailure(e).
package b.b.a.f.a.f;

public interface a_2 {
    void a(Exception e);
}
