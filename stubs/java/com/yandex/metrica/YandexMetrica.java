// Stand-in for AppMetrica (com.yandex.metrica.YandexMetrica): there is no analytics server here, so
// the events and errors the app reports are logged (tag "AppMetrica") and kept, oldest first, in the
// public list `events`, which tests may read; the user-profile updates are logged.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.yandex.metrica.profile.UserProfile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class YandexMetrica {
    private static final String TAG = "AppMetrica";
    public static final List<Event> events = new CopyOnWriteArrayList<>();

    private YandexMetrica() {
    }

    /** One report: the event (or error) name and its value (JSON text, the error, or null). */
    public static final class Event {
        public final String name;
        public final String value;

        Event(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return value == null ? name : name + " " + value;
        }
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        Log.i(TAG, "activated with key " + config.apiKey);
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.i(TAG, "activity auto tracking on");
    }

    public static void reportEvent(String eventName) {
        report(new Event(eventName, null));
    }

    public static void reportEvent(String eventName, String jsonValue) {
        report(new Event(eventName, jsonValue));
    }

    public static void reportError(String message, Throwable error) {
        report(new Event(message, String.valueOf(error)));
    }

    public static void reportUserProfile(UserProfile userProfile) {
        Log.i(TAG, "profile " + userProfile);
    }

    private static void report(Event event) {
        events.add(event);
        Log.i(TAG, event.toString());
    }
}
