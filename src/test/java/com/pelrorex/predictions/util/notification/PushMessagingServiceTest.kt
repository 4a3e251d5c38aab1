/*
 * Starts PushMessagingService under Robolectric with a data-message or new-token intent and checks
 * what follows: notifications kept by the shadow NotificationManager, the intent each one launches
 * on a tap, values in DependencyProvider's config and storage, and what the server started in
 * setUp has registered. A fixed ANDROID_ID makes the device id the service reports known in
 * advance.
 */
package com.pelrorex.predictions.util.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.google.firebase.messaging.FirebaseMessagingService
import com.pelrorex.predictions.R
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.startServer
import com.pelrorex.predictions.ui.activities.MainActivity
import com.pelrorex.predictions.ui.activities.VipAccessPayActivity
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.server.PredictionsServer

@RunWith(RobolectricTestRunner::class)
class PushMessagingServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read anew at every access, so a size or single() call sees every notification posted so far.
     */
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private lateinit var server: PredictionsServer

    @Before
    fun setUp() {
        server = startServer()
        // Fixes the device id; the token test expects UserRepo.DEVICE_ID and the server's
        // registration to carry this same value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /**
     * Creates the service, then hands it the intent through startCommand (flags 0, start id 1).
     */
    private fun deliver(intent: Intent) =
        Robolectric.buildService(PushMessagingService::class.java, intent).create().startCommand(0, 1)

    private fun push(vararg data: Pair<String, String>) = deliver(FirebaseMessagingService.messageIntentForTest(app, mapOf(*data)))

    private fun tapIntent(notification: Notification) = shadowOf(notification.contentIntent).savedIntent

    @Test
    fun marathonPushOpensMainActivityThatOffersTheDiscountedForecast() {
        // Type 2 with a forecast id is the marathon push; the id 128 must reach both the config
        // and the tap intent.
        push("type" to "2", "forecast_id" to "128")
        val events = DependencyProvider.getConfig()
        // Polled rather than asserted at once; the config's errorCode is expected to end up
        // holding the forecast id.
        waitUntil { events.errorCode.value == 128 }
        val notification = posted.single()
        assertEquals(app.getString(R.string.marafon_title_push), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("MarafonPush", notification.channelId)
        val tap = tapIntent(notification)
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals("MarafonClickAction", tap.action)
        assertEquals(128, tap.getIntExtra("MarafonId", 0))

        // the "All" tab opens the parked forecast (128: premium, on sale) once the list has it
        Robolectric.buildActivity(MainActivity::class.java, tap).setup()
        waitUntil { events.retryCount.get() == -1 && ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
    }

    @Test
    fun marathonPushShowsNothingForTypeZeroAMissingForecastOrASubscriber() {
        // Each push is turned down for its own reason: type 0, no forecast_id, then vipUnlimited,
        // which is set only before the third, so it cannot be what blocks the first two.
        push("type" to "0", "forecast_id" to "5")
        push("type" to "3")
        DependencyProvider.getPredictionStorage(app).vipUnlimited.value = true
        push("type" to "3", "forecast_id" to "5")
        assertEquals(0, posted.size)
        assertEquals(-1, DependencyProvider.getConfig().retryCode.value)
    }

    @Test
    fun subscriptionEndPushTellsWhichSubscriptionEndedAndLeadsToTheVipOffer() {
        // Only some subscription types get a notification: "weekly" posts nothing, while "premium"
        // posts one.
        push("subscriptionType" to "weekly")
        assertEquals(0, posted.size)
        push("subscriptionType" to "premium")
        val notification = posted.single()
        assertEquals(app.getString(R.string.push_subscription_premium_ended), notification.extras.getString(Notification.EXTRA_TEXT))
        val tap = tapIntent(notification)
        assertEquals("premium", tap.getStringExtra("SubscriptionEndType"))
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        // Setting up MainActivity with the tap intent must start VipAccessPayActivity next.
        assertEquals(VipAccessPayActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun newTokenIsStoredAndRegisteredWithTheDeviceIdAndInstallSources() {
        val deviceId = "device-1"
        // Saved before the token arrives so that the registration can send it as the install's
        // vending source.
        DependencyProvider.getUserRepo(app).saveReferrerDataVending("utm_source=shop")
        deliver(Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "push-token-1"))
        assertEquals(deviceId, UserRepo.DEVICE_ID)
        assertEquals("push-token-1", DependencyProvider.getUserRepo(app).getFBTokenFromPref())
        // Registration is polled for on the server, keyed by the device id set in setUp.
        waitUntil { server.registered(deviceId)["firebaseToken"] == "push-token-1" }
        // The source field is a JSON string whose "vending" entry must equal the referrer saved
        // above.
        assertTrue(JSONObject(server.registered(deviceId)["source"]!!).getString("vending") == "utm_source=shop")
    }
}
