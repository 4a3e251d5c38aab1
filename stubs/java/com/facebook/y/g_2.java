// Stand-in for the Facebook SDK (com.facebook.appevents.AppEventsLogger, short name g_2 in the code):
// there is no Facebook server here, so logged events go to the log (tag "AppEvents").
// a(context) = newLogger(context), a(name) = logEvent(name).
package com.facebook.y;

import android.content.Context;
import android.util.Log;

public class g_2 {
    private g_2() {
    }

    public static g_2 a(Context context) {
        return new g_2();
    }

    public void a(String eventName) {
        Log.i("AppEvents", eventName);
    }
}
