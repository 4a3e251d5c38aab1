// Stand-in for Play Core in-app update (com.google.android.play.core.appupdate.AppUpdateInfo, short
// name a_2 in the code): i() = updateAvailability() (1 none, 2 available), g() = installStatus()
// (0 unknown, 11 downloaded).
package b.b.a.f.a.a;

public class a_2 {
    private final int updateAvailability;
    private final int installStatus;

    a_2(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int i() {
        return updateAvailability;
    }

    public int g() {
        return installStatus;
    }
}
