// Stand-in for Play Core in-app update (com.google.android.play.core.appupdate.AppUpdateManager).
// There is no Play Store here: getAppUpdateInfo() reports no update available, unless a test
// handed update info in with setUpdateInfoForTest(...); startUpdateFlowForResult has no Play
// screen to show; completeUpdate has nothing to install.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {
    private static final String TAG = "PlayCoreUpdate";
    private static final int UPDATE_NOT_AVAILABLE = 1;
    private static final int INSTALL_STATUS_UNKNOWN = 0;
    private static volatile AppUpdateInfo updateInfo = new AppUpdateInfo(UPDATE_NOT_AVAILABLE, INSTALL_STATUS_UNKNOWN);

    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Task.forResult(updateInfo);
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode) {
        Log.i(TAG, "no Play Store here: update flow (type " + updateType + ") not shown");
        return false;
    }

    public Task<Void> completeUpdate() {
        Log.i(TAG, "no Play Store here: no downloaded update to install");
        return Task.forResult(null);
    }

    /** Test hook: what Play reports, e.g. (2, 0) an update is available, (1, 11) one is downloaded. */
    public static void setUpdateInfoForTest(int updateAvailability, int installStatus) {
        updateInfo = new AppUpdateInfo(updateAvailability, installStatus);
    }
}
