// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): records
// the topics this install subscribes to, in the public set `topics` that tests may read. No message
// arrives from anywhere by itself (see FirebaseMessagingService.messageIntentForTest).
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseMessaging {
    /** The topics subscribed to now. */
    public static final Set<String> topics = ConcurrentHashMap.newKeySet();
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        Log.i("FirebaseMessaging", "subscribed to " + topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        Log.i("FirebaseMessaging", "unsubscribed from " + topic);
        return Tasks.forResult(null);
    }
}
