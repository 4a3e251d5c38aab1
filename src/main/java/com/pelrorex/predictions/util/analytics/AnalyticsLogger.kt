package com.pelrorex.predictions.util.analytics

import com.facebook.y.g_2

object AnalyticsLogger {

    /**
     * Passes the event name straight to the given logger with no check for empty names.
     */
    fun logEvent(
        logger: g_2,
        event: String
    ) {
        logger.a(event)
    }

}
