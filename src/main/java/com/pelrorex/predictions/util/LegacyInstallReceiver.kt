/*
 * Handles the older Play Store INSTALL_REFERRER broadcast: when a referrer extra is present, saves
 * the raw string with saveReferrerDataVending and logs an INSTALL event prefixed "vending". Other
 * actions and a missing extra are ignored.
 */
package com.pelrorex.predictions.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.json.JSONObject

class LegacyInstallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.android.vending.INSTALL_REFERRER" -> {
                intent.getStringExtra("referrer")?.let {
                    DependencyProvider.instance.getUserRepo(context).saveReferrerDataVending(it)
                    AnalyticsTracker.instance.trackEventWithJson("INSTALL", JSONObject().put("google_referrer", "vending $it"))
                }
            }
        }
    }
}
