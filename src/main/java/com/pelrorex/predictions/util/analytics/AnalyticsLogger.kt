/*
 * Forwards a single event name, unchanged, to the given Facebook AppEventsLogger.
 */
package com.pelrorex.predictions.util.analytics

import com.facebook.appevents.AppEventsLogger

object AnalyticsLogger {

    fun logEvent(
        logger: AppEventsLogger,
        event: String
    ) {
        logger.logEvent(event)
    }

}
