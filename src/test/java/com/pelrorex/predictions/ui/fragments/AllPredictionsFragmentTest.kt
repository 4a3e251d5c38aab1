/*
 * Tests for the first tab of MainActivity and its presenter. They cover paging, pull to refresh,
 * row clicks, countdown handling when PredictionAdapter reuses a row, LiveData observers across
 * detach and attach, a failed load and the A/B sort order. setUp starts the local server, fixes
 * the device id and puts the device in sort group A, so only the test that sets group B sees the
 * other order. The presenter test skips the UI and passes RecordingView, which turns each view
 * call into a string, so the result of a series of taps compares as one sorted list.
 */
package com.pelrorex.predictions.ui.fragments

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.billingclient.api.Purchase
import com.pelrorex.predictions.R
import com.pelrorex.predictions.bindingadapters.PredictionAdapter
import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.data.local.model.PurchaseResult
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.list.PredictionActionListener
import com.pelrorex.predictions.list.contract.PredictionsView
import com.pelrorex.predictions.buyForBonus
import com.pelrorex.predictions.laidOut
import com.pelrorex.predictions.pointClientAt
import com.pelrorex.predictions.serverPredictions
import com.pelrorex.predictions.startServer
import com.pelrorex.predictions.ui.activities.MainActivity
import com.pelrorex.predictions.ui.activities.PredictionActivity
import com.pelrorex.predictions.ui.presenters.AllPredictionsPresenter
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.waitUntil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AllPredictionsFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startServer()
        UserRepo.DEVICE_ID = "list-test"
        sortGroupB(false)
    }

    /**
     * commit() writes synchronously, so the flag is stored before the next line builds
     * MainActivity.
     */
    private fun sortGroupB(b: Boolean) =
        app.getSharedPreferences("ABTestSharedPreference", 0).edit().putBoolean("sort_test", b).commit()

    private fun firstTab(): Pair<MainActivity, AllPredictionsFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The fragment comes from the container in MainActivity's layout; the cast fails if
        // another fragment sits there.
        return main to main.supportFragmentManager.findFragmentById(R.id.all_predictions_frame) as AllPredictionsFragment
    }

    /**
     * rootView!! requires the fragment's view to exist; the adapter is nullable because it is set
     * only once the first load has finished.
     */
    private val AllPredictionsFragment.list get() = rootView!!.findViewById<RecyclerView>(R.id.predictions_recycler)
    private val AllPredictionsFragment.adapter get() = list.adapter as PredictionAdapter?
    private fun ids(adapter: PredictionAdapter) = adapter.items.map { if (it is Prediction) it.id else it }

    @Test
    fun firstTabShowsTheFirstPageInOrderLoadsTheNextAtTheEndAndRefreshesToTheFirstPage() {
        val (main, tab) = firstTab()
        waitUntil { tab.adapter?.itemCount ?: 0 > 0 }
        val adapter = tab.adapter!!
        // newest first; the archive header sits before the first match that has begun (120)
        assertEquals((130 downTo 121).toList() + "Архив" + (120 downTo 111).toList(), ids(adapter))
        // After the first load the server's starting count of two premium bonuses is on the
        // Prediction companion.
        assertEquals(2, Prediction.BONUSES_COUNT)

        val list = tab.list
        // The list needs a size before scrolling can reach its end and ask for the next page.
        list.laidOut(1080, 1920)
        // Scrolling far past the content lands on the last row whatever the row height.
        list.scrollBy(0, 100_000)
        // 31 rows are the 21 of the first load plus 110 down to 101; both items and itemCount are
        // checked, so the wait ends only when the list data and the adapter's count agree.
        waitUntil { adapter.items.size == 31 && adapter.itemCount == 31 }
        assertEquals((130 downTo 121).toList() + "Архив" + (120 downTo 101).toList(), ids(adapter))

        // pull to refresh: the list is the first page again
        val swipe = tab.rootView!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The private mListener is read by reflection and called directly, as a pull gesture
        // would. Waiting for 21 rows with the spinner off shows the refresh replaced the list
        // instead of appending to it.
        waitUntil { adapter.items.size == 21 && !swipe.isRefreshing }
        assertEquals((130 downTo 121).toList() + "Архив" + (120 downTo 111).toList(), ids(adapter))

        // After the refresh the list is scrolled back and laid out again, so a view holder exists
        // at position 0 to click.
        list.scrollToPosition(0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(PredictionActivity::class.java.name, opened.component!!.className)
        // The opened screen gets the row's prediction serialized under the "prediction" extra;
        // position 0 is the newest, 130.
        assertEquals(130, (opened.getSerializableExtra("prediction") as Prediction).id)
    }

    @Test
    fun aRowRecycledForAFinishedMatchKeepsItsStatusWhenTheOldCountdownWouldEnd() {
        val (main, _) = firstTab()
        val all = serverPredictions()
        // kick-off in two minutes, written as the server writes it (GMT+3)
        val soon = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT+3") }
            .format(Date(System.currentTimeMillis() + 120_000))
        // soon is a kick-off 120_000 ms ahead written in GMT+3. For each type, one holder is bound
        // to the upcoming row, which starts its countdown, then rebound to a finished row. Three
        // minutes of looper time pass the old countdown's end, and the finished row's status must
        // still read as completed with its title hidden.
        for (type in listOf(1, 2, 3)) {
            // copy() changes only the kick-off, so the row keeps its server status "unknown".
            val upcoming = all.first { it.type == type && it.status == "unknown" }.copy(start_time = soon)
            val finished = all.first { it.type == type && it.status != "unknown" }
            val adapter = PredictionAdapter(mutableListOf(upcoming, finished), object : PredictionActionListener {
                override fun onPredictionSelected(position: Int, item: Prediction) {}
                override fun showMessage(text: String) {}
            })
            // A plain FrameLayout is enough as parent; the holder is never attached to a
            // RecyclerView.
            val holder = adapter.createViewHolder(FrameLayout(main), adapter.getItemViewType(0))
            adapter.bindViewHolder(holder, 0)
            adapter.bindViewHolder(holder, 1)
            // idleFor runs every main-looper task due within the next three minutes, including the
            // old countdown's callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3))
            assertEquals("type $type", app.getString(R.string.match_completed), holder.itemView.findViewById<TextView>(R.id.status_text).text)
            assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.status_title).visibility)
        }
    }

    @Test
    fun aRecreatedViewObservesTheEventsOnlyWhileItLives() {
        val (main, tab) = firstTab()
        // The config holds the dialogCode and errorCode LiveData the fragment observes.
        val events = DependencyProvider.getConfig()
        // Detaching destroys the fragment's view; observers tied to the view's lifecycle must go
        // with it, and attaching must register them again.
        main.supportFragmentManager.beginTransaction().detach(tab).commitNow()
        assertFalse(events.dialogCode.hasObservers() || events.errorCode.hasObservers())
        main.supportFragmentManager.beginTransaction().attach(tab).commitNow()
        assertTrue(events.dialogCode.hasObservers() && events.errorCode.hasObservers())
    }

    @Test
    fun aFailedLoadShowsTheErrorAndAnEmptyList() {
        // The API client is pointed at an address where the connection fails, so the first load
        // errors out.
        pointClientAt("http://127.0.0.1:1/api/")
        val (_, tab) = firstTab()
        // Even a failed load sets an adapter, which must be empty while the error toast is shown.
        waitUntil { tab.adapter != null }
        assertEquals(app.getString(R.string.load_predict_error), ShadowToast.getTextOfLatestToast())
        assertEquals(0, tab.adapter!!.itemCount)
    }

    @Test
    fun sortGroupBPutsUpcomingUnboughtExpressThenPremiumFirst() {
        sortGroupB(true)
        val (_, tab) = firstTab()
        waitUntil { tab.adapter?.itemCount ?: 0 > 0 }
        // Group B lists the upcoming unbought express rows (129, 126, 122), then premium (128,
        // 125, 123), then the rest, each group still newest first.
        assertEquals(listOf(129, 126, 122, 128, 125, 123, 130, 127, 124, 121), ids(tab.adapter!!).take(10))
    }

    /** The presenter's access decisions, seen through a view that records what it is asked. */
    private inner class RecordingView : PredictionsView {
        /**
         * Each entry names the call and the prediction id, or holds the message text for
         * showErrorMessage.
         */
        val asked = mutableListOf<String>()
        override fun showDetails(prediction: Prediction) { asked += "bad ${prediction.id}" }
        override fun showPredictionStatus(prediction: Prediction, position: Int) { asked += "open ${prediction.id}" }
        /**
         * Returning no purchase flow keeps the presenter from starting Play billing.
         */
        override fun buildPurchaseFlow(predictionId: Int, count: Int): Purchase? = null
        override fun purchasePrediction(prediction: Prediction): Deferred<PurchaseResult> {
            asked += "buy ${prediction.id}"
            // An already completed CANCEL result ends each purchase without unlocking anything, so
            // taps can be repeated.
            return CompletableDeferred(PurchaseResult.CANCEL)
        }
        override fun showError(message: String) {}
        override fun showPredictions(items: List<Any>) {}
        override fun updateCoins(count: Int) {}
        override fun showBonuses(premium: Int, express: Int) {}
        /**
         * Real string resources, so recorded messages compare with app.getString.
         */
        override fun getStringById(resId: Int): String? = app.getString(resId)
        override fun restorePurchases() { asked += "restore" }
        override fun setRefreshing(refreshing: Boolean) {}
        override fun showErrorDialog(code: Int) {}
        override fun showTostByStrId(id: Int, isLongToast: Boolean) {}
        override fun showErrorMessage(message: String, isLongToast: Boolean) { asked += message }
    }

    @Test
    fun lockedRowsAreBoughtOnlyBeforeKickOffResultsOpenToAllAndVipStillNeedsTheServersGrant() {
        val predictionsRepo = DependencyProvider.getPredictionsRepo(app)
        val all = serverPredictions()
        // A presenter of its own, built on the app's repositories, so access decisions are tested
        // without the fragment.
        val presenter = AllPredictionsPresenter(predictionsRepo, DependencyProvider.getUserRepo(app),
            DependencyProvider.getPredictionStorage(app), "en", false)
        val view = RecordingView()
        presenter.attachView(view)
        // tap clears the record, selects each prediction at position 0, and waits until there is
        // at least one entry per tap.
        fun tap(vararg predictions: Prediction): List<String> {
            view.asked.clear()
            predictions.forEach { presenter.onPredictionSelected(0, it) }
            waitUntil { view.asked.size >= predictions.size }
            return view.asked.sorted() // a purchase is asked for from a coroutine
        }
        // Looks each id up in the server's current list, so rows carry the server's status and
        // purchase state.
        fun tap(vararg ids: Int) = tap(*ids.map { id -> all.first { it.id == id } }.toTypedArray())
        val begun = app.getString(R.string.match_has_already_begun)
        // standard; premium and express before kick-off; premium after kick-off; finished premium
        assertEquals(listOf("open 130", "buy 128", "buy 129", begun, "open 117").sorted(), tap(130, 128, 129, 120, 117))
        // Opening the finished premium 117 also marks its result viewed on the server,
        // asynchronously; the wait keeps later steps from racing that write.
        waitUntil { serverPredictions().first { it.id == 117 }.resultIsViewed }

        // a failed premium bought (here for a bonus) opens the bad-prediction screen
        val bought = buyForBonus(107)
        assertTrue(bought.data.purchased)
        assertEquals(listOf("bad 107"), tap(bought.data))

        presenter.setEmptyState(true) // vipPremium
        // With this flag on, one of the two locked rows asks to restore purchases instead of
        // starting a purchase.
        assertEquals(listOf("buy 129", "restore"), tap(128, 129))
        presenter.showProgress(true) // vipUnlimited
        // With both flags on, 117 and 130 open, and the locked 128 and 129 both lead to restoring
        // purchases.
        assertEquals(listOf("open 117", "open 130", "restore", "restore"), tap(128, 129, 117, 130))
    }
}
