// Stand-in for Play Core in-app update (com.google.android.play.core.appupdate.AppUpdateManager,
// unnamed in the code). There is no Play Store here: b() = getAppUpdateInfo() reports no update
// available, unless a test handed update info in with setUpdateInfoForTest(...);
// a(info, type, activity, requestCode) = startUpdateFlowForResult has no Play screen to show;
// a() = completeUpdate has nothing to install.
package b.b.a.f.a.a;

import android.app.Activity;
import android.util.Log;

import b.b.a.f.a.f.Task;

public class AppUpdateManager {
    private static final String TAG = "PlayCoreUpdate";
    private static final int UPDATE_NOT_AVAILABLE = 1;
    private static final int INSTALL_STATUS_UNKNOWN = 0;
    private static volatile a_2 updateInfo = new a_2(UPDATE_NOT_AVAILABLE, INSTALL_STATUS_UNKNOWN);

    AppUpdateManager() {
    }

    public Task<a_2> b() {
        return Task.forResult(updateInfo);
    }

    public boolean a(a_2 info, int updateType, Activity activity, int requestCode) {
        Log.i(TAG, "no Play Store here: update flow (type " + updateType + ") not shown");
        return false;
    }

    public Task<Void> a() {
        Log.i(TAG, "no Play Store here: no downloaded update to install");
        return Task.forResult(null);
    }

    /** Test hook: what Play reports, e.g. (2, 0) an update is available, (1, 11) one is downloaded. */
    public static void setUpdateInfoForTest(int updateAvailability, int installStatus) {
        updateInfo = new a_2(updateAvailability, installStatus);
    }
}
