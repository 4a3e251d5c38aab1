// Stand-in for the Facebook SDK (com.facebook.appevents.AppEventsLogger): there is no Facebook
// server here, so logged events go to the log (tag "AppEvents").
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("AppEvents", eventName);
    }
}
