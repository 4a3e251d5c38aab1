/*
 * Splash entry point that sets up remote config and stored launch preferences, then immediately
 * routes away. It sets remote config settings and defaults and stores the device's Android ID in
 * UserRepo.DEVICE_ID. It then initialises the check-in and first-start preferences and assigns
 * test groups. Next it opens onboarding on a first launch or the main screen otherwise, with
 * NoEthernetActivity as the fallback. A background coroutine saves the token from getFbToken.
 * Last, handleDynamicLink looks for pending link data on the launching intent. isFirstLaunch must
 * be settled before the routing step reads it.
 */
package com.pelrorex.predictions.ui.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.util.AnalyticsTracker
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.util.ViewUtil
import com.yandex.metrica.YandexMetrica
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class SplashActivity : BaseActivity() {

    private val userRepo by lazy { DependencyProvider.instance.getUserRepo(this) }
    private val mFirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }
    /**
     * Becomes true only when no first-start value was stored yet; it alone picks onboarding over
     * the main screen.
     */
    private var isFirstLaunch = false

    @SuppressLint("HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched values are reused from cache for at least 3600 seconds (one hour) before a new
        // fetch.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600L)
            .build()

        mFirebaseRemoteConfig.setConfigSettings(configSettings)
        // Defaults apply until fetched values are activated; PE_SALE defaults to 1000*60*60*24 =
        // 86,400,000, one day in milliseconds.
        mFirebaseRemoteConfig.setDefaults(mapOf("ticketNot1" to "sq",
                             "ticketNot2" to "qs",
                             "PE_SALE" to (1000 * 60 * 60 * 24).toLong()))
        mFirebaseRemoteConfig.c()
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        UserRepo.DEVICE_ID = deviceId
        // A stored check-in of 0 is raised to 1; any other value is left unchanged.
        if (userRepo.getCheckIn() == 0)
            userRepo.saveCheckIn(1)
        // The onboarding is shown only on the very first start
        if (!userRepo.containsFirstStart()) {
            isFirstLaunch = true
            // Written before the test-group calls, so getFirstStartPref below already returns a
            // value on the very first start.
            userRepo.updateFirstStartPref(System.currentTimeMillis())
        }
        ViewUtil.instance.getPriceTestGroup(baseContext, userRepo.getFirstStartPref())
        ViewUtil.instance.getSortTestGroup(baseContext)
        // Runs without being awaited, so routing below never waits for the token; a null token is
        // skipped and exceptions are only logged.
        GlobalScope.launch {
            try {
                getFbToken()?.let { userRepo.updateFbTokenPref(it) }
            } catch (e: Exception) {
                Log.d("updateFbTokenPref", "error")
                e.printStackTrace()
            }
        }

        try {
            val targetActivity = if (isFirstLaunch) GifOnboarding::class.java else MainActivity::class.java
            launchAndFinish(Intent(baseContext, targetActivity))
        } catch (e: Exception) {
            // If starting the chosen screen throws, NoEthernetActivity is started instead and this
            // activity still finishes.
            launchAndFinish(Intent(baseContext, NoEthernetActivity::class.java))
        }

        handleDynamicLink()
    }

    /**
     * Finishing removes the splash from the back stack, so Back from the next screen does not
     * return here.
     */
    fun launchAndFinish(intent: Intent) {
        startActivity(intent)
        finish()
    }

    /**
     * Only a success listener is attached: null linkData means no pending link and nothing is
     * saved. Exceptions thrown while building the request are reported to YandexMetrica, but
     * failures of the asynchronous task go unobserved.
     */
    fun handleDynamicLink() {
        try {
            FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(object : OnSuccessListener<PendingDynamicLinkData?> {
                    override fun onSuccess(linkData: PendingDynamicLinkData?) {
                        if (linkData != null) {
                            DependencyProvider.instance.getUserRepo(this@SplashActivity)
                                .saveReferrerDataFirebase(referrerDetailsToJSON(linkData).toString())
                            AnalyticsTracker.instance.trackEventWithJson(
                                "INSTALL", JSONObject().put("firebase_referrer", linkData.link))
                        }
                    }
                })
        } catch (e: Exception) {
            YandexMetrica.reportError("FIREBASE_DYNAMIC_LINK", e)
        }
    }

    /**
     * Link and extensions are added only when non-null, while the click timestamp and minimum app
     * version are always put; extensions are stored as their string form.
     */
    private fun referrerDetailsToJSON(linkData: PendingDynamicLinkData): JSONObject {
        val json = JSONObject()
        linkData.link?.let {
            json.put("install_referrer", it)
        }
        json.put("referrer_click_timestamp_seconds", linkData.clickTimestamp)
        linkData.extensions?.let { extensions ->
            json.put("extensions", extensions.toString())
        }
        json.put("min_app_version", linkData.minimumAppVersion)
        return json
    }
}
