// Stand-in for an unnamed library initialiser (b.c.a.a_2) that MyApp calls once with the
// Application. Which library it starts can't be told from the code and nothing else calls it, so
// this initialises nothing: it is a no-op.
package b.c.a;

import android.app.Application;

public final class a_2 {
    private a_2() {
    }

    public static void a(Application application) {
    }
}
