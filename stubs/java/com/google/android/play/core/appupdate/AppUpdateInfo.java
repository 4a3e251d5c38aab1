// Stand-in for Play Core in-app update (com.google.android.play.core.appupdate.AppUpdateInfo):
// updateAvailability() (1 none, 2 available), installStatus() (0 unknown, 11 downloaded).
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;
    private final int installStatus;

    AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }
}
