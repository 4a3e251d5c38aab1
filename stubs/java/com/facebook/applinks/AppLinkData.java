// Stand-in for the Facebook SDK (com.facebook.applinks.AppLinkData). No Facebook server is reachable
// here: the deferred app link the app asks for (a(context, handler) = fetchDeferredAppLinkData) is
// null, unless a test handed one in with setDeferredAppLinkDataForTest(arguments); it
// is delivered once, on the main looper. c_2 = CompletionHandler, a() = getArgumentBundle().
package com.facebook.applinks;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {
    private static Bundle deferredArguments;

    private final Bundle arguments;

    private AppLinkData(Bundle arguments) {
        this.arguments = arguments;
    }

    public interface c_2 {
        void a(AppLinkData appLinkData);
    }

    public static void a(Context context, final c_2 handler) {
        final Bundle arguments;
        synchronized (AppLinkData.class) {
            arguments = deferredArguments;
            deferredArguments = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.a(arguments == null ? null : new AppLinkData(arguments));
            }
        });
    }

    public Bundle a() {
        return arguments;
    }

    /** Test hook: the arguments of the deferred app link (e.g. "target_url") this install came with. */
    public static synchronized void setDeferredAppLinkDataForTest(Bundle argumentBundle) {
        deferredArguments = argumentBundle;
    }

    @Override
    public String toString() {
        return "AppLinkData" + arguments;
    }
}
