// Stand-in for Fabric Crashlytics under the short name the code also calls
// (com.crashlytics.android.a_2 = Crashlytics): a(msg) = Crashlytics.log(msg).
package com.crashlytics.android;

public final class a_2 {
    private a_2() {
    }

    public static void a(String message) {
        Crashlytics.log(message);
    }
}
