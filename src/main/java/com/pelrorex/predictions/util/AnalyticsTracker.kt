/*
 * Reports named events to YandexMetrica, either bare or with one string parameter.
 */
package com.pelrorex.predictions.util

import com.yandex.metrica.YandexMetrica
import org.json.JSONObject

object AnalyticsTracker {
    val instance get() = this
    fun trackEvent(eventName: String) {
        YandexMetrica.reportEvent(eventName)
    }

    fun trackEventWithParam(eventName: String, param: String) {
        YandexMetrica.reportEvent(eventName, param)
    }

    fun trackEventWithJson(eventName: String, json: JSONObject) {
        // The JSON object is flattened with toString() and sent the same way as the string
        // parameter.
        YandexMetrica.reportEvent(eventName, json.toString())
    }
}
