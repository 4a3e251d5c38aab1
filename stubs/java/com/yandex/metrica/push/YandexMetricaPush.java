// Stand-in for AppMetrica Push (com.yandex.metrica.push.YandexMetricaPush): a(context) = init; there
// is no push server here, so it only notes that it was started.
package com.yandex.metrica.push;

import android.content.Context;
import android.util.Log;

public final class YandexMetricaPush {
    private YandexMetricaPush() {
    }

    public static void a(Context context) {
        Log.i("AppMetricaPush", "initialised; no push server here");
    }
}
