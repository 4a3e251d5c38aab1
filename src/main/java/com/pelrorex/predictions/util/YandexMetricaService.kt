/*
 * On each handled intent, activates AppMetrica on the IntentService worker thread with a config
 * built from a fixed key, then turns on automatic activity tracking for the application.
 */
package com.pelrorex.predictions.util

import android.app.IntentService
import android.content.Intent
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class YandexMetricaService : IntentService("Metrica") {
    override fun onHandleIntent(intent: Intent?) {
        YandexMetrica.activate(
            applicationContext, YandexMetricaConfig.newConfigBuilder("YOUR_APP_METRICA_API_KEY").build())
        YandexMetrica.enableActivityAutoTracking(application)
    }
}
