// Stand-in for Fabric Crashlytics (com.crashlytics.android.Crashlytics): there is no crash-report
// service here, so what the app reports goes to the log (tag "Crashlytics").
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }
}
