/*
 * Tests run purchases through three paths: the first tab's presenter and its choice dialog, the
 * VIP screen, and PredictionStorage. BillingClient's answers are set per test, and the tokens the
 * server accepts are kept in Issued.purchaseTokens. Tab wraps MainActivity and its
 * AllPredictionsFragment. Its buy method taps a row through the presenter, waits for a new dialog,
 * clicks the option with the given text and returns how many options there were. Results are
 * checked on the adapter row, on the server's copy, on Prediction.BONUSES_COUNT and on the next
 * started activity. setUp fixes the device id and sort group A.
 */
package com.pelrorex.predictions.util

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.pelrorex.predictions.R
import com.pelrorex.predictions.bindingadapters.PredictionAdapter
import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.buyForBonus
import com.pelrorex.predictions.serverPredictions
import com.pelrorex.predictions.startServer
import com.pelrorex.predictions.ui.activities.MainActivity
import com.pelrorex.predictions.ui.activities.PredictionActivity
import com.pelrorex.predictions.ui.activities.SupportMailActivity
import com.pelrorex.predictions.ui.activities.VipAccessPayActivity
import com.pelrorex.predictions.ui.fragments.AllPredictionsFragment
import com.pelrorex.predictions.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import standin.Issued

/** Buying one premium or express prediction, and the VIP subscription. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Fetched from DependencyProvider on each use, the same storage the app's screens use.
     */
    private val store get() = DependencyProvider.getPredictionStorage(app)

    @Before
    fun setUp() {
        startServer()
        UserRepo.DEVICE_ID = "purchase-test"
        app.getSharedPreferences("ABTestSharedPreference", 0).edit().putBoolean("sort_test", false).commit()
    }

    /**
     * Reads the server's list again on each call, so purchase state is checked where it is
     * granted, not in the app.
     */
    private fun fromServer(id: Int) = serverPredictions().first { it.id == id }

    private class Tab(val main: MainActivity, val fragment: AllPredictionsFragment) {
        val adapter get() = fragment.rootView!!.findViewById<RecyclerView>(R.id.predictions_recycler).adapter as PredictionAdapter
        /**
         * Throws if the id is not in the loaded list.
         */
        fun row(id: Int) = adapter.items.first { it is Prediction && it.id == id } as Prediction
        /** Taps the row of prediction [id] and answers the purchase choice with [choice]. */
        fun buy(id: Int, choice: Int): Int {
            // Counting the dialogs shown before the tap lets the wait tell a new choice dialog
            // from older ones.
            val dialogs = ShadowDialog.getShownDialogs().size
            fragment.presenter.onPredictionSelected(adapter.items.indexOf(row(id)), row(id))
            waitUntil { ShadowDialog.getShownDialogs().size > dialogs }
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            // The option is picked by its text, so the test does not depend on the order of the
            // options.
            val items = shadowOf(dialog).items.map { it.toString() }
            shadowOf(dialog).clickOnItem(items.indexOf(main.getString(choice)))
            // The number of options offered shows whether the bonus option was included.
            return items.size
        }
    }

    private fun firstTab(): Tab {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = Tab(main, main.supportFragmentManager.findFragmentById(R.id.all_predictions_frame) as AllPredictionsFragment)
        // Waits for the first load, so buy and row can find rows at once.
        waitUntil { tab.fragment.rootView!!.findViewById<RecyclerView>(R.id.predictions_recycler).adapter?.itemCount ?: 0 > 0 }
        return tab
    }

    @Test
    fun buyingAPremiumPredictionForABonusUnlocksItAndLowersTheBalance() {
        buyForBonus(123) // the device starts with 2 premium bonuses: one is left
        val tab = firstTab()
        // The first load reads the remaining bonus count from the server.
        assertEquals(1, Prediction.BONUSES_COUNT)
        assertTrue(tab.row(125).forecasts!!.all { it.forecast == null }) // locked: no tips

        assertEquals(3, tab.buy(125, R.string.buy_for_bonus)) // bonus, Play, VIP
        // The row unlocks and the bonus count drops after the dialog has closed, so both are
        // awaited together.
        waitUntil { tab.row(125).purchased && Prediction.BONUSES_COUNT == 0 }
        assertTrue(tab.row(125).forecasts!!.all { it.forecast != null })
        assertEquals(2, fromServer(125).purchase_type) // granted for a bonus
        // Once granted, the bought prediction opens in PredictionActivity.
        assertEquals(PredictionActivity::class.java.name, shadowOf(tab.main).nextStartedActivity.component!!.className)

        // no bonus left: the choice offers Play and VIP only
        assertEquals(2, tab.buy(128, R.string.check_rate))
    }

    @Test
    fun aBonusSpentElsewhereIsRefusedWithTheNotEnoughBonusesDialogWhoseHelpOpensSupport() {
        buyForBonus(123)
        val tab = firstTab()
        buyForBonus(110) // the last bonus goes behind the app's back
        // The app still believes one bonus is left, so the bonus option is offered and chosen.
        tab.buy(125, R.string.buy_for_bonus)
        // The server refuses the spend, and the refusal reaches the user as the not-enough-bonuses
        // dialog.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog().let { shadowOf(it).message == app.getString(R.string.not_enough_bonuses) } }
        assertFalse(fromServer(125).purchased)
        waitUntil { Prediction.BONUSES_COUNT == 0 } // read again after the refusal

        // The dialog's positive button opens the support mail screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { shadowOf(tab.main).peekNextStartedActivity()?.component?.className == SupportMailActivity::class.java.name }
        // The support screen receives the refusal's errorCode extra, which SupportMailActivity
        // adds to the mail body.
        assertEquals(9, shadowOf(tab.main).nextStartedActivity.getIntExtra("errorCode", -1))
    }

    @Test
    fun aPlayPurchaseUnlocksOnlyWhenPlayAnswersWithAPurchase() {
        val tab = firstTab()
        tab.buy(129, R.string.GetExpress) // the stand-in answers unpaid
        // Running the main looper lets any purchase callback finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fromServer(129).purchased)
        // Nothing is opened for an unpaid answer.
        assertNull(shadowOf(tab.main).nextStartedActivity)

        // With a price and a paid purchase set for the express SKU, the second attempt goes
        // through Play.
        BillingClient.setPriceForTest(PredictionStorage.EXPRESS_SKU, 990_000, "USD")
        BillingClient.setPurchaseForTest(PredictionStorage.EXPRESS_SKU)
        tab.buy(129, R.string.GetExpress)
        waitUntil { tab.row(129).purchased }
        assertEquals(1, fromServer(129).purchase_type) // granted for the Play purchase
        assertTrue(store.purchases.isEmpty()) // consumed once granted, so it can be bought again
    }

    @Test
    fun vipScreenBuysTheSubscriptionAndItsFlagsTurnOnOnlyOnceTheServerAcceptsIt() {
        val screen = Robolectric.buildActivity(VipAccessPayActivity::class.java).setup().get()
        // The button is clicked only once the VIP SKU details have been loaded into the storage.
        waitUntil { store.getSkuDetails(PredictionStorage.VIP_SKU) != null }
        screen.findViewById<View>(R.id.btn).performClick() // unpaid
        shadowOf(Looper.getMainLooper()).idle()
        // After an unpaid answer the VIP flag stays off and the screen stays open.
        assertFalse(store.vipUnlimited.value!!)
        assertFalse(screen.isFinishing)

        BillingClient.setPurchaseForTest(PredictionStorage.VIP_SKU)
        screen.findViewById<View>(R.id.btn).performClick()
        // The screen finishes only after the server has accepted the subscription.
        waitUntil { screen.isFinishing }
        assertTrue(store.vipUnlimited.value!!)
        // getStatus(false) reports 3 with VIP on, against 0 while the subscription is refused in
        // the next test.
        assertEquals(3, store.getStatus(false))
        assertEquals(3, fromServer(128).purchase_type) // the server opens it by the subscription
    }

    @Test
    fun aSubscriptionTheServerRefusesOpensNothingUntilItIsAccepted() {
        // Adds an owned subscription, which the app finds and verifies when MainActivity starts.
        val owned = BillingClient.addPurchaseForTest(PredictionStorage.VIP_SKU, BillingClient.SkuType.SUBS)
        Issued.purchaseTokens.remove(owned.purchaseToken) // a token the server does not know
        val tab = firstTab()
        // The app asks the server to verify the purchase on start, and the refusal shows this
        // dialog.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message } ==
            app.getString(R.string.payment_verification_failed_try_again_later) }
        assertFalse(store.vipUnlimited.value!!)
        assertEquals(0, store.getStatus(false))

        // With the token known again, restorePurchases verifies the same purchase once more, and
        // the VIP flag must turn on.
        Issued.purchaseTokens.add(owned.purchaseToken)
        tab.fragment.restorePurchases()
        waitUntil { store.vipUnlimited.value == true }
    }

    @Test
    fun choosingVipOpensTheVipScreenAndThePredictionOpensOnceTheSubscriptionIsAccepted() {
        val tab = firstTab()
        // The VIP option sends the user to the VIP screen instead of buying the prediction.
        tab.buy(128, R.string.vip_plus_4)
        waitUntil { shadowOf(tab.main).peekNextStartedActivity() != null }
        assertEquals(VipAccessPayActivity::class.java.name, shadowOf(tab.main).nextStartedActivity.component!!.className)

        BillingClient.setPurchaseForTest(PredictionStorage.VIP_SKU)
        store.launchPurchase(tab.main, PredictionStorage.VIP_SKU) // what the VIP screen's button does
        // Once the subscription is accepted, the fragment opens the prediction chosen before.
        waitUntil { shadowOf(tab.main).peekNextStartedActivity() != null }
        val opened = shadowOf(tab.main).nextStartedActivity
        assertEquals(PredictionActivity::class.java.name, opened.component!!.className)
        val prediction = opened.getSerializableExtra("prediction") as Prediction
        assertEquals(128, prediction.id)
        // The prediction opens unlocked, as the server grants it through the subscription.
        assertTrue(prediction.purchased)
    }
}
