/*
 * Robolectric tests for the settings screen: the notification switches and their Firebase topics,
 * the language dialog that resubscribes topics and restarts the app, the account, version and
 * support rows. Each test runs against the local server from startServer(). Each test starts with
 * an empty shared topic set and the default update info, so it sees only its own subscriptions.
 * The tests drive views by clicks. They read results from the intents the shadow activity started,
 * the latest shown dialog and the events recorded in YandexMetrica.
 */
package com.pelrorex.predictions.ui.activities

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import org.robolectric.RuntimeEnvironment
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.firebase.messaging.FirebaseMessaging
import com.pelrorex.predictions.R
import com.pelrorex.predictions.startServer
import com.pelrorex.predictions.waitUntil
import com.yandex.metrica.YandexMetrica
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startServer()
        // FirebaseMessaging.topics lives across tests, so it is cleared here; every topic
        // assertion below then sees only subscriptions made in the current test.
        FirebaseMessaging.topics.clear()
        // Restores the default update info before each test; the version-row test sets its own
        // values before it builds the activity.
        AppUpdateManager.setUpdateInfoForTest(1, 0)
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so views
     * and click listeners exist before any performClick.
     */
    private fun settings() = Robolectric.buildActivity(SettingsActivity::class.java).setup()

    @Test
    fun newPredictionsSwitchOffUnsubscribesAndStaysOffAfterRestart() {
        // Subscribing before the activity starts is what makes the switch come up checked, as the
        // next assertion requires.
        FirebaseMessaging.getInstance().subscribeToTopic("newPrediction")
        val screen = settings()
        val switch = screen.get().findViewById<SwitchCompat>(R.id.newPrognozSwitch)
        assertTrue(switch.isChecked)
        // Turning the checked switch off must drop the "newPrediction" subscription at once,
        // without waiting for the activity to close.
        switch.performClick()
        assertFalse("newPrediction" in FirebaseMessaging.topics)
        // Destroying the activity before building a new one shows the off state is persisted, not
        // kept in the old instance.
        screen.pause().stop().destroy()

        val again = settings().get()
        assertFalse(again.findViewById<SwitchCompat>(R.id.newPrognozSwitch).isChecked)
        // restoring the state changes no subscription; the results switch still subscribes
        assertFalse("newPrediction" in FirebaseMessaging.topics)
        // Two clicks return the results switch to its starting state, and "resultGames" must then
        // be subscribed even though the new-prediction switch is off.
        again.findViewById<SwitchCompat>(R.id.newResultSwitch).performClick()
        again.findViewById<SwitchCompat>(R.id.newResultSwitch).performClick()
        assertTrue("resultGames" in FirebaseMessaging.topics)

        // a language change keeps the new-prediction topics off
        again.findViewById<View>(R.id.lang_linear).performClick()
        // Choosing Russian resubscribes the language topics: "closingSale" is added, but neither
        // the Russian nor the English new-prediction topic, because that switch was left off
        // above.
        ShadowDialog.getLatestDialog().findViewById<RadioButton>(R.id.rb_ru).performClick()
        assertTrue("closingSale" in FirebaseMessaging.topics)
        assertFalse("newPrediction" in FirebaseMessaging.topics || "newPredictionEN" in FirebaseMessaging.topics)
    }

    @Test
    fun choosingRussianRestartsSplashInANewTaskInRussian() {
        val activity = settings().get()
        activity.findViewById<View>(R.id.lang_linear).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // the current language is pre-checked without a restart
        assertTrue(dialog.findViewById<RadioButton>(R.id.rb_en).isChecked)
        // Opening the dialog shows the current choice only; nothing is started until another
        // language is picked.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())

        dialog.findViewById<RadioButton>(R.id.rb_ru).performClick()
        // nextStartedActivity removes the intent from the shadow's queue, unlike
        // peekNextStartedActivity used above.
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component?.className)
        // CLEAR_TASK together with NEW_TASK makes the splash the only activity of a fresh task,
        // and the settings activity must finish as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags)
        assertTrue(activity.isFinishing)
        // In this test the new-prediction switch keeps its default, checked state, so the Russian
        // choice subscribes "newPrediction" and leaves out the English variant.
        assertTrue(FirebaseMessaging.topics.containsAll(listOf("closingSale", "newPrediction")))
        assertFalse("newPredictionEN" in FirebaseMessaging.topics)

        // Creating the splash from the restart intent and reading a resource checks that the
        // locale now applies: R.string.settings resolves to its Russian text.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, restart).create().get()
        assertEquals("Настройки", splash.getString(R.string.settings))
    }

    @Test
    fun accountRowOpensSignInWhenNobodyIsSignedIn() {
        val activity = settings().get()
        // No test here signs anyone in, so the account row must open SignInActivity.
        activity.findViewById<View>(R.id.profile_frame).performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun versionRowShowsTheReloadSnackbarOnceForADownloadedUpdate() {
        // Gives the update info a downloaded state, so the version row offers the reload snackbar
        // instead of the update dialog.
        AppUpdateManager.setUpdateInfoForTest(1, 11)
        val activity = settings().get()
        val version = activity.findViewById<View>(R.id.version_frame)
        // Two clicks on purpose: the metric assertions below require exactly one
        // UPDATE_DIALOG_DOWNLOADED event and no UPDATE_DIALOG_SHOWN.
        version.performClick()
        version.performClick()
        val reload = activity.getString(R.string.iaus_downloaded_text)
        // The snackbar is attached after the click has returned, so the test polls the whole decor
        // view for a TextView with the reload text.
        waitUntil { shows(activity.window.decorView, reload) }
        assertEquals(1, YandexMetrica.events.count { it.name == "UPDATE_DIALOG_DOWNLOADED" })
        assertEquals(0, YandexMetrica.events.count { it.name == "UPDATE_DIALOG_SHOWN" })
    }

    /**
     * Depth-first search: && binds tighter than ||, so a TextView matches on equal text and a
     * ViewGroup matches when any child matches, e.g. decor view to content frame to snackbar
     * layout to its TextView.
     */
    private fun shows(view: View, text: String): Boolean = view is TextView && view.text == text ||
        view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) }

    @Test
    fun supportMailCarriesTheTypedTextAndTheCallersErrorCode() {
        val withCode = Intent(app, SupportMailActivity::class.java).putExtra("errorCode", 8)
        // Two cases: with an errorCode extra of 8 the body must end with " errorCode:8 ", and
        // without the extra (code null) "errorCode" must not appear at all.
        for ((intent, code) in listOf(withCode to " errorCode:8 ", Intent(app, SupportMailActivity::class.java) to null)) {
            val activity = Robolectric.buildActivity(SupportMailActivity::class.java, intent).setup().get()
            activity.findViewById<EditText>(R.id.supportInputField).setText("The app froze")
            activity.findViewById<View>(R.id.supportOkButton).performClick()
            // The started activity is a chooser; the mail intent itself travels in its
            // EXTRA_INTENT extra.
            val chooser = shadowOf(activity).nextStartedActivity
            val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SENDTO, mail.action)
            assertEquals("mailto:", mail.data.toString())
            val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
            // The body is the typed text, three line breaks, then the device details starting with
            // "HardWare:".
            assertTrue(body.startsWith("The app froze\n\n\nHardWare:"))
            assertEquals(code != null, body.contains("errorCode"))
            code?.let { assertTrue(body.endsWith(it)) }
            assertTrue(activity.isFinishing)
        }
        // Events are not cleared between the two loop passes, so both sends add up to two
        // SUPPORT_SEND events.
        assertEquals(2, YandexMetrica.events.count { it.name == "SUPPORT_SEND" })
    }
}
