/*
 * Tests for install attribution from four sources. These are the deferred Facebook app link read
 * when MyApp starts, a pending Firebase dynamic link read by SplashActivity, the Play install
 * referrer fetched on the first-launch broadcast, and the legacy vending INSTALL_REFERRER
 * broadcast. Each test gives one source its data and triggers that entry point. It then checks the
 * preference keys and the reported events.
 */
package com.pelrorex.predictions.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.android.installreferrer.api.InstallReferrerClient
import com.facebook.applinks.AppLinkData
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.pelrorex.predictions.MyApp
import com.pelrorex.predictions.startServer
import com.pelrorex.predictions.ui.activities.SplashActivity
import com.pelrorex.predictions.waitUntil
import com.yandex.metrica.YandexMetrica
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Where the install came from: the four entries store it in the "user" preferences and report INSTALL. */
@RunWith(RobolectricTestRunner::class)
class AttributionTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val user get() = app.getSharedPreferences("user", Context.MODE_PRIVATE)
    /**
     * Parses the value of each INSTALL event as JSON, keeping the order in which they were
     * reported.
     */
    private fun installs() = YandexMetrica.events.filter { it.name == "INSTALL" }.map { JSONObject(it.value) }

    @Before
    fun setUp() {
        startServer()
        // Clears the Play referrer before each test, so only the test that sets one sees it.
        InstallReferrerClient.setReferrerForTest(null, 0, 0)
    }

    /** MyApp asks for the deferred app link when the application starts. */
    private fun startApp() {
        (app as MyApp).onCreate()
        waitUntil { true }
    }

    @Test
    fun appLinkStoresItsArgumentsAndTheReferrerAfterReferrerEquals() {
        AppLinkData.setDeferredAppLinkDataForTest(Bundle().apply {
            // The referrer is the "referrer" query parameter of target_url, here "abc"; the other
            // arguments are kept as they are.
            putString("target_url", "https://example.test/open?referrer=abc")
            putString("campaign", "spring")
        })
        startApp()
        assertEquals("abc", user.getString("referrer", null))
        // The whole link bundle is stored as JSON, not only the parsed referrer.
        val arguments = JSONObject(user.getString("jsonAppLinkData", null)!!)
        assertEquals("spring", arguments.getString("campaign"))
        assertEquals("abc", installs().single().getString("referrer"))
    }

    @Test
    fun appLinkWithoutTargetUrlReportsTheParseErrorAndStoresNoReferrer() {
        // Without target_url no referrer can be parsed: the arguments are still stored, and the
        // only event is PARSE_REFERRER_ERROR, with no INSTALL.
        AppLinkData.setDeferredAppLinkDataForTest(Bundle().apply { putString("campaign", "spring") })
        startApp()
        assertNull(user.getString("referrer", null))
        assertEquals("spring", JSONObject(user.getString("jsonAppLinkData", null)!!).getString("campaign"))
        assertEquals(listOf("PARSE_REFERRER_ERROR"), YandexMetrica.events.map { it.name })
    }

    @Test
    fun dynamicLinkIsStoredUnderTheFirebaseKey() {
        // A Play referrer stored earlier must survive, since the dynamic link goes under a key of
        // its own.
        user.edit().putString("referrerData", "play").apply()
        FirebaseDynamicLinks.setPendingLinkForTest(Uri.parse("https://example.test/promo"))
        // create() alone is enough, because the splash asks for the pending link there.
        Robolectric.buildActivity(SplashActivity::class.java).create()
        val stored = JSONObject(user.getString("referrerDataFirebase", null)!!)
        assertEquals("https://example.test/promo", stored.getString("install_referrer"))
        assertEquals("play", user.getString("referrerData", null))
        assertEquals("https://example.test/promo", installs().single().getString("firebase_referrer"))
    }

    @Test
    fun firstLaunchStoresThePlayReferrerDetails() {
        // A referrer string and two timestamps; the stored install_begin_timestamp_seconds is the
        // third argument, 12.
        InstallReferrerClient.setReferrerForTest("utm_source=play", 11, 12)
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_FIRST_LAUNCH).setPackage(app.packageName))
        waitUntil { user.contains("referrerData") }
        val stored = JSONObject(user.getString("referrerData", null)!!)
        assertEquals("utm_source=play", stored.getString("install_referrer"))
        assertEquals(12, stored.getLong("install_begin_timestamp_seconds"))
        // Two INSTALL events: first one for the broadcast itself with "intent null", then one with
        // the fetched referrer.
        assertEquals(listOf("intent null", "utm_source=play"), installs().map { it.getString("google_referrer") })
    }

    @Test
    fun legacyReferrerBroadcastStoresTheVendingReferrer() {
        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName)
            .putExtra("referrer", "utm_source=shop"))
        waitUntil { user.contains("referrerDataVending") }
        assertEquals("utm_source=shop", user.getString("referrerDataVending", null))
        // The reported value carries the "vending " prefix, while the stored value is the bare
        // referrer.
        assertEquals("vending utm_source=shop", installs().single().getString("google_referrer"))
    }

    @Test
    fun withoutDataNothingIsStored() {
        // Every entry point runs with no data: no app link, no pending dynamic link, no Play
        // referrer and a vending broadcast without a referrer extra.
        startApp()
        Robolectric.buildActivity(SplashActivity::class.java).create()
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_FIRST_LAUNCH).setPackage(app.packageName))
        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName))
        waitUntil { true }
        for (key in listOf("referrer", "jsonAppLinkData", "referrerData", "referrerDataFirebase", "referrerDataVending"))
            assertNull(key, user.getString(key, null))
        // only the first-launch broadcast itself is reported, without a referrer
        assertEquals(listOf("intent null"), installs().map { it.getString("google_referrer") })
    }
}
