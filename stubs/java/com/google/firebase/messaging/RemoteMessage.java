// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.RemoteMessage): a push as it
// reaches the app's messaging service: its data payload is the string extras of the delivering intent
// (FirebaseMessagingService.messageIntentForTest).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof String) data.put(key, extras.getString(key));
        }
        return data;
    }
}
