/*
 * Handles an install broadcast by first logging an INSTALL analytics event with the intent's
 * referrer extra. For the first-launch action it then opens an asynchronous connection to the Play
 * install referrer service. When setup finishes with OK, it reads the referrer details, saves them
 * as a JSON string to the user repository and logs a second INSTALL event. The connection is ended
 * after any setup result or on disconnect.
 */
package com.pelrorex.predictions.util

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse.OK
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.crashlytics.android.Crashlytics
import org.json.JSONObject

class InstallReceiver : BroadcastReceiver() {

    /**
     * Kept in a field so the listener callbacks can read the details and end the connection; each
     * first-launch broadcast replaces it with a new client.
     */
    private var referrerClient: InstallReferrerClient? = null

    override fun onReceive(context: Context, intent: Intent) {
        val referrer = intent.getStringExtra("referrer")
        // Runs for every broadcast whatever its action; a missing extra is logged as "intent
        // null".
        AnalyticsTracker.instance.trackEventWithJson("INSTALL", JSONObject().put("google_referrer", "intent $referrer"))
        when (intent.action) {
            Intent.ACTION_PACKAGE_FIRST_LAUNCH -> {
                referrerClient = InstallReferrerClient.newBuilder(context).build()
                referrerClient?.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerServiceDisconnected() {
                        referrerClient?.endConnection()
                    }

                    @SuppressLint("SwitchIntDef")
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        when (responseCode) {
                            OK ->
                                (try { referrerClient?.installReferrer } catch (e: Exception) { Crashlytics.logException(e); null })?.let {
                                    // Saving and the analytics event share one try, so if the save
                                    // fails no event is sent, and the details' toString is logged
                                    // instead.
                                    try {
                                        DependencyProvider.instance.getUserRepo(context)
                                            .saveReferrerData(referrerDetailsToJson(it).toString())
                                        AnalyticsTracker.instance.trackEventWithJson("INSTALL", JSONObject().put("google_referrer", it.installReferrer))
                                    } catch (e: Exception) {
                                        Crashlytics.logException(e)
                                        Crashlytics.log(it.toString())
                                    }
                                }
                        }
                        // Ends the connection for every response code, not only OK, after any read
                        // has finished.
                        referrerClient?.endConnection()
                    }
                })
            }
        }
    }

    /**
     * This JSON, with the referrer string, both timestamps in seconds and the instant flag, is
     * what gets saved.
     */
    private fun referrerDetailsToJson(referrerDetails: ReferrerDetails): JSONObject = JSONObject().apply {
        put("install_referrer", referrerDetails.installReferrer)
        put("referrer_click_timestamp_seconds", referrerDetails.referrerClickTimestampSeconds)
        put("install_begin_timestamp_seconds", referrerDetails.installBeginTimestampSeconds)
        put("google_play_instant", referrerDetails.googlePlayInstantParam)
    }
}
