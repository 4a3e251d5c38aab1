// Stand-in for the Facebook SDK (com.facebook.appevents.AppEventsLogger, short name g_2 in the code):
// there is no Facebook server here, so logged events go to the log (tag "AppEvents") and to the
// public list `events`, which tests may read. a(context) = newLogger(context), a(name) = logEvent(name).
package com.facebook.y;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class g_2 {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    private g_2() {
    }

    public static g_2 a(Context context) {
        return new g_2();
    }

    public void a(String eventName) {
        events.add(eventName);
        Log.i("AppEvents", eventName);
    }
}
