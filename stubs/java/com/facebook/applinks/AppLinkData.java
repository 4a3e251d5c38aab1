// Stand-in for the Facebook SDK (com.facebook.applinks.AppLinkData). No Facebook server is reachable
// here: the deferred app link the app asks for (fetchDeferredAppLinkData) is null, unless a test
// handed one in with setDeferredAppLinkDataForTest(arguments); it is delivered once, on the main
// looper.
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

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler handler) {
        final Bundle arguments;
        synchronized (AppLinkData.class) {
            arguments = deferredArguments;
            deferredArguments = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onDeferredAppLinkDataFetched(arguments == null ? null : new AppLinkData(arguments));
            }
        });
    }

    public Bundle getArgumentBundle() {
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
