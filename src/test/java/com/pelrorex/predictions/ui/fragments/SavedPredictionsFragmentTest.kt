/*
 * Tests for the saved-predictions tab and for FollowViewModel. Predictions are saved into the
 * repository before MainActivity is built. Then the bottom navigation selects the saved tab, and
 * the tests read its RecyclerView and its empty-state text. A tap on a finished, failed premium
 * prediction must open ScreenBadPrediction. It must also mark the result viewed, both in the list
 * and on the server. The last test checks the same screen choice in FollowViewModel through a
 * navigator that records each screen class with its request code.
 */
package com.pelrorex.predictions.ui.fragments

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelrorex.predictions.R
import com.pelrorex.predictions.bindingadapters.PredictionAdapter
import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.faq.FollowNavigator
import com.pelrorex.predictions.faq.FollowViewModel
import com.pelrorex.predictions.laidOut
import com.pelrorex.predictions.serverPredictions
import com.pelrorex.predictions.startServer
import com.pelrorex.predictions.ui.activities.MainActivity
import com.pelrorex.predictions.ui.activities.PredictionActivity
import com.pelrorex.predictions.ui.activities.ScreenBadPrediction
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class SavedPredictionsFragmentTest {
    private val app get() = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Fetched from DependencyProvider on each use, the same repository the tab reads.
     */
    private val repo get() = DependencyProvider.getPredictionsRepo(app)

    @Before
    fun setUp() {
        startServer()
        UserRepo.DEVICE_ID = "saved-test"
    }

    /** MainActivity with its second tab shown: the activity and the tab's view. */
    private fun savedTab(): Pair<ActivityController<MainActivity>, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Selecting the menu item switches tabs; requireView then throws if the tab's fragment has
        // no view yet.
        main.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.saved_predictions_graph
        return main to main.get().supportFragmentManager.findFragmentById(R.id.saved_predictions_frame)!!.requireView()
    }

    @Test
    fun savedTabListsTheSavedPredictionsAndAFailedPremiumIsMarkedViewedAndOpensTheBadScreen() {
        val all = serverPredictions()
        // runBlocking finishes both saves before the activity is built, so the first load of the
        // tab already sees them.
        runBlocking {
            repo.savePrediction(all.first { it.id == 118 })
            repo.savePrediction(all.first { it.id == 117 }) // premium, failed, not viewed yet
        }
        val (main, tab) = savedTab()
        val list = tab.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as PredictionAdapter
        waitUntil { adapter.itemCount == 2 }
        // Compared as a set, since the tab's order is not what this test checks.
        assertEquals(setOf(117, 118), adapter.items.map { (it as Prediction).id }.toSet())
        assertEquals(View.GONE, tab.findViewById<View>(R.id.text_saved_for_all).visibility)

        // Lays the list out so view holders exist for the rows to click.
        list.laidOut()
        val position = adapter.items.indexOfFirst { (it as Prediction).id == 117 }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

        assertEquals(ScreenBadPrediction::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)
        // The viewed flag is set after the click has returned, first on the adapter's item at the
        // same position, then on the server.
        waitUntil { (adapter.items[position] as Prediction).resultIsViewed }
        assertTrue(serverPredictions().first { it.id == 117 }.resultIsViewed)
    }

    @Test
    fun theTabReloadsOnReturnAndShowsTheEmptyStateOnceNothingIsSaved() {
        val saved = serverPredictions().first { it.id == 118 }
        runBlocking { repo.savePrediction(saved) }
        val (main, tab) = savedTab()
        val empty = tab.findViewById<View>(R.id.text_saved_for_all)
        waitUntil { tab.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 1 }
        assertEquals(View.GONE, empty.visibility)

        // removed on its own screen, while another activity covers the tab
        main.pause().stop()
        // await completes the removal while the activity is stopped, so the tab can learn of it
        // only by reloading on restart.
        runBlocking { repo.removeFromSavedAsync(saved).await() }
        // restart().resume() runs onRestart, onStart and onResume; the reload there must show the
        // empty state.
        main.restart().resume()
        waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(0, tab.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }

    /** FollowViewModel's choice of screen, with a navigator that records what it is asked. */
    @Test
    fun onlyAnUnviewedFinishedPaidPredictionIsMarkedViewedAndOnlyAFailedOneOpensTheBadScreen() {
        // Each entry is the started class's simple name with its request code, or -1 for
        // startScreen, which takes none.
        val asked = mutableListOf<Pair<String, Int>>()
        val model = FollowViewModel(repo, object : FollowNavigator {
            override fun startScreen(intent: Intent?, clss: Class<*>?) {
                asked += clss!!.simpleName to -1
            }

            override fun startScreenForResult(intent: Intent?, clss: Class<*>?, requestCode: Int) {
                asked += clss!!.simpleName to requestCode
            }
        })
        val all = serverPredictions()
        // The model's adapter holds the server list, so positions passed by tap match the list.
        model.adapter.setData(all)
        fun tap(id: Int) = all.indexOfFirst { it.id == id }.let { model.onPredictionSelected(it, all[it]) }

        tap(114) // standard, failed: opens as it is
        tap(128) // premium, not played yet
        tap(115) // premium, won, not viewed: marked and opened
        tap(107) // premium, failed, not viewed: marked and the bad screen
        // Detail screens are started for a result with request code 200; the bad screen is started
        // without one.
        val details = "PredictionActivity" to 200
        assertEquals(listOf(details, details, details, "ScreenBadPrediction" to -1), asked)
        waitUntil { all.first { it.id == 115 }.resultIsViewed && all.first { it.id == 107 }.resultIsViewed }
        // Across the whole server list exactly 107 and 115 end up viewed: the standard 114 and the
        // unplayed 128 are not marked.
        assertEquals(listOf(107, 115), serverPredictions().filter { it.resultIsViewed }.map { it.id }.sorted())
    }
}
