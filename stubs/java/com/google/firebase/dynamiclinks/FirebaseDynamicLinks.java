// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks.FirebaseDynamicLinks). No
// link service is reachable here: getDynamicLink gives null link data, unless a test handed a
// pending link in with setPendingLinkForTest(link); like a deferred link, it is delivered once.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();
    private static PendingDynamicLinkData pending;

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        synchronized (FirebaseDynamicLinks.class) {
            PendingDynamicLinkData data = pending;
            pending = null;
            return Tasks.forResult(data);
        }
    }

    /** Test hook: the dynamic link the user followed, clicked now, with no minimum version. */
    public static synchronized void setPendingLinkForTest(Uri link) {
        pending = link == null ? null : new PendingDynamicLinkData(link, System.currentTimeMillis(), 0, null);
    }
}
