// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks.PendingDynamicLinkData): the
// link an install or an open came through.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import android.os.Bundle;

public class PendingDynamicLinkData {
    private final Uri link;
    private final long clickTimestamp;
    private final int minimumAppVersion;
    private final Bundle extensions;

    PendingDynamicLinkData(Uri link, long clickTimestamp, int minimumAppVersion, Bundle extensions) {
        this.link = link;
        this.clickTimestamp = clickTimestamp;
        this.minimumAppVersion = minimumAppVersion;
        this.extensions = extensions;
    }

    public Uri getLink() {
        return link;
    }

    public long getClickTimestamp() {
        return clickTimestamp;
    }

    public int getMinimumAppVersion() {
        return minimumAppVersion;
    }

    public Bundle getExtensions() {
        return extensions;
    }
}
