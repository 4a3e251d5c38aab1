// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId). Push tokens come
// from Firebase's servers, which are not reachable here: getInstanceId() fails with
// SERVICE_NOT_AVAILABLE. (A new token reaches the app through its messaging service instead.)
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
