// Stand-in for AppMetrica Push (com.yandex.metrica.push.YandexMetricaPush): there is no push server
// here, so init only notes that it was started.
package com.yandex.metrica.push;

import android.content.Context;
import android.util.Log;

public final class YandexMetricaPush {
    private YandexMetricaPush() {
    }

    public static void init(Context context) {
        Log.i("AppMetricaPush", "initialised; no push server here");
    }
}
