// Stand-in for the Play Install Referrer library (com.android.installreferrer.api.InstallReferrerClient).
// There is no Play Store here: a connection finishes with SERVICE_UNAVAILABLE, unless a test handed
// a referrer in with setReferrerForTest(...), in which case it finishes with OK and
// getInstallReferrer() gives it. The result comes on the main looper, as Play's does.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InstallReferrerClient {
    private static volatile ReferrerDetails referrer;

    private boolean connected;

    private InstallReferrerClient() {
    }

    public interface InstallReferrerResponse {
        int OK = 0;
        int SERVICE_UNAVAILABLE = 1;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        connected = referrer != null;
        final int response = connected ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallReferrerSetupFinished(response);
            }
        });
    }

    public void endConnection() {
        connected = false;
    }

    public ReferrerDetails getInstallReferrer() {
        if (!connected) throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        return referrer;
    }

    /** Test hook: the referrer Play recorded for this install (null: none, the service is unavailable). */
    public static void setReferrerForTest(String installReferrer, long referrerClickTimestampSeconds, long installBeginTimestampSeconds) {
        referrer = installReferrer == null ? null
                : new ReferrerDetails(installReferrer, referrerClickTimestampSeconds, installBeginTimestampSeconds);
    }
}
