// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId). Push tokens come
// from Firebase's servers, which are not reachable here: getInstanceId() fails with
// SERVICE_NOT_AVAILABLE, unless a test or the start handed a token in with setTokenForTest(token).
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private static volatile String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String current = token;
        if (current == null) return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return current;
            }
        });
    }

    /** Test/start hook: the push token Firebase would have issued to this install; null for none. */
    public static void setTokenForTest(String pushToken) {
        token = pushToken;
    }
}
