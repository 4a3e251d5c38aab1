// Stand-in for Play Core in-app update (com.google.android.play.core.appupdate.AppUpdateManagerFactory,
// short name c_2 in the code): a(context) = create(context).
package b.b.a.f.a.a;

import android.content.Context;

public final class c_2 {
    private c_2() {
    }

    public static AppUpdateManager a(Context context) {
        return new AppUpdateManager();
    }
}
