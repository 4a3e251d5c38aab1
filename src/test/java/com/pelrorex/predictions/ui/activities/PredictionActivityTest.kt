/*
 * Robolectric tests cover PredictionActivity, the detail screen for one prediction. Each test
 * takes a prediction from serverPredictions and passes it in the "prediction" extra. Expected
 * values come from calls made straight to the predictions repository, so the screen is compared
 * with the same server answers it loads itself. The save menu item is toggled and the watch list
 * is read back through the repository. Other tests cover the bookmaker block driven by remote
 * config, the countdown being cancelled on destroy, and the screen finishing without an extra. One
 * test installs a repository whose DAO delegates to Room but whose delete can be made to throw.
 */
package com.pelrorex.predictions.ui.activities

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pelrorex.predictions.R
import com.pelrorex.predictions.data.api.IPredictionsApi
import com.pelrorex.predictions.data.local.AppDatabase
import com.pelrorex.predictions.data.local.dao.IPredictionDao
import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.data.local.table.PredictionTable
import com.pelrorex.predictions.data.repo.PredictionsRepo
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.serverPredictions
import com.pelrorex.predictions.startServer
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.waitUntil
import com.yandex.metrica.YandexMetrica
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class PredictionActivityTest {
    private val app get() = ApplicationProvider.getApplicationContext<Context>()
    private val repo get() = DependencyProvider.getPredictionsRepo(app)

    @Before
    fun setUp() {
        startServer()
        // Fixes the device id that the repository calls below pass to the server.
        UserRepo.DEVICE_ID = "details-test"
    }

    /**
     * first throws if the server serves no prediction with that id.
     */
    private fun fromServer(id: Int) = serverPredictions().first { it.id == id }

    /** Opens the screen and waits for the team rows, by when its watch-list lookup is done too. */
    private fun open(prediction: Prediction): PredictionActivity = Robolectric.buildActivity(
        PredictionActivity::class.java,
        Intent(app, PredictionActivity::class.java).putExtra("prediction", prediction)
    ).setup().get().also { screen ->
        waitUntil { screen.findViewById<LinearLayout>(R.id.root_comparison_last_game2).childCount > 0 }
    }

    /** Taps the save item and waits until the save or removal has set the item's icon. */
    private fun tapSave(screen: PredictionActivity) {
        // A detached menu item is passed straight to onOptionsItemSelected. Its icon starts out
        // null, so a set icon means the save or removal has finished.
        val item = RoboMenuItem(R.id.save_prediction)
        screen.onOptionsItemSelected(item)
        waitUntil { item.icon != null }
    }

    /**
     * Reads the watch list through the repository from DependencyProvider and keeps only the
     * prediction ids.
     */
    private fun savedIds() = runBlocking { repo.getSavedPredictionsAsync().await().map { it.id } }

    private fun PredictionActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Counts the rows of one team's last-games list whose label tagged "result_game" equals the
     * given string.
     */
    private fun labels(row: LinearLayout, label: Int) =
        (0 until row.childCount).count { row.getChildAt(it).findViewWithTag<TextView>("result_game").text == app.getString(label) }

    @Test
    fun finishedPredictionShowsScoreTipHistoryAndLastGamesAndIsSavedThenRemoved() {
        // 118: standard, Eastvale City 2:0 Northbridge FC, own tip W1 of three
        val prediction = fromServer(118)
        val screen = open(prediction)
        val home = screen.findViewById<LinearLayout>(R.id.root_comparison_last_game1)
        val guest = screen.findViewById<LinearLayout>(R.id.root_comparison_last_game2)

        assertEquals("2", screen.text(R.id.tv_scopeCommandHome))
        assertEquals("0", screen.text(R.id.tv_scopeCommandGuest))
        assertEquals(app.getString(R.string.match_completed), screen.text(R.id.tv_status_game))
        assertEquals("W1", screen.text(R.id.tv_forecast_0))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.own0).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.own1).visibility)

        // The expected history and home-team games are fetched with the same device id, prediction
        // id and "en" language that the screen uses.
        val history = runBlocking { repo.getStoryGames(UserRepo.DEVICE_ID, 118, "en") }.orEmpty()
        val homeGames = runBlocking { repo.getTeamInfo(UserRepo.DEVICE_ID, prediction.home_team.id!!, 118, "en") }!!
        assertTrue(history.isNotEmpty())
        assertEquals(history.size, screen.findViewById<LinearLayout>(R.id.root_meeting_history).childCount)
        assertEquals(homeGames.games!!.size, home.childCount)
        // win1 must show the home team's win count from the team info.
        assertEquals(homeGames.wins.toString(), screen.text(R.id.win1))

        // each team's win/draw/loss counts agree with the labels of its rows
        for ((rows, counts) in listOf(home to listOf(R.id.win1, R.id.draw1, R.id.loss1), guest to listOf(R.id.win2, R.id.draw2, R.id.loss2))) {
            assertEquals(screen.text(counts[0]), labels(rows, R.string.win).toString())
            assertEquals(screen.text(counts[1]), labels(rows, R.string.draw).toString())
            assertEquals(screen.text(counts[2]), labels(rows, R.string.lose).toString())
        }

        screen.findViewById<View>(R.id.btn_responsible_gaming).performClick()
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(ScreenWithTextActivity::class.java.name, started.component!!.className)
        val text = Robolectric.buildActivity(ScreenWithTextActivity::class.java, started).setup().get()
        // The responsible gaming button opens ScreenWithTextActivity, and its toolbar title
        // identifies which text is shown.
        assertEquals(app.getString(R.string.ResponsibleGamingActivityTittle), text.supportActionBar!!.title)

        // The first tap saves 118 and the second removes it, so the list goes from [118] to empty.
        tapSave(screen)
        assertEquals(listOf(118), savedIds())
        tapSave(screen)
        assertEquals(emptyList<Int>(), savedIds())
    }

    @Test
    fun failedRemovalKeepsThePredictionSavedAndTheNextTapRemovesIt() {
        val dao = AppDatabase.getInstance(app).predictionsDao()
        var failDelete = false
        // the repository the screen gets, over a watch list whose removal can fail
        PredictionsRepo.getInstance(object : IPredictionDao by dao {
            // Every other DAO call is delegated to Room. delete throws from check while failDelete
            // is set, before the table is touched.
            override suspend fun delete(vararg entities: PredictionTable) {
                check(!failDelete) { "disk full" }
                dao.delete(*entities)
            }
        }, IPredictionsApi.getInstance(), app.getSharedPreferences("mainf", 0), app.getSharedPreferences("ABTestSharedPreference", 0))
        val screen = open(fromServer(118))

        tapSave(screen)
        failDelete = true
        // The failed removal leaves 118 saved, so the third tap tries the removal again instead of
        // saving a second time.
        tapSave(screen)
        assertEquals(listOf(118), savedIds())
        failDelete = false
        tapSave(screen)
        assertEquals(emptyList<Int>(), savedIds())
        // Only the first tap saved, so exactly one "addToWatch" event is logged; the failed and
        // repeated removals add none.
        assertEquals(1, YandexMetrica.events.count { it.name == "addToWatch" })
    }

    @Test
    fun bookmakerBlockFollowsRemoteConfigAndItsButtonOpensTheReferral() {
        val prediction = fromServer(128)
        // The screen reads this key from remote config, and this first value keeps the bookmaker
        // block hidden.
        FirebaseRemoteConfig.getInstance().setDefaults(mapOf("ticketNot2" to "qs"))
        assertEquals(View.GONE, open(prediction).findViewById<View>(R.id.reliable_bookmaker).visibility)

        FirebaseRemoteConfig.getInstance().setDefaults(mapOf("ticketNot2" to "P2z9gn"))
        val screen = open(prediction)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.reliable_bookmaker).visibility)
        // The block shows the prediction's first bookmaker, and its button opens that bookmaker's
        // referral link with ACTION_VIEW.
        assertEquals(prediction.bookmaker!![0].name, screen.text(R.id.bookmkr_name))
        screen.findViewById<View>(R.id.bookmkr_btn).performClick()
        val browser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(prediction.bookmaker!![0].referral, browser.dataString)
    }

    @Test
    fun leavingAnUpcomingMatchStopsItsCountdown() {
        val screen = Robolectric.buildActivity(PredictionActivity::class.java,
            Intent(app, PredictionActivity::class.java).putExtra("prediction", fromServer(130))).setup()
        // countDownTimer is private, so it is read by reflection.
        val field = PredictionActivity::class.java.getDeclaredField("countDownTimer").apply { isAccessible = true }
        waitUntil { field.get(screen.get()) != null } // once the details are loaded
        val timer = field.get(screen.get()) as CountDownTimer
        assertFalse(shadowOf(timer).isCancelled)
        // Pausing, stopping and destroying the activity is what cancels the running timer.
        screen.pause().stop().destroy()
        assertTrue(shadowOf(timer).isCancelled)
    }

    @Test
    fun missingPredictionExtraClosesTheScreen() {
        // create alone is enough, because with no "prediction" extra the activity finishes during
        // onCreate.
        assertTrue(Robolectric.buildActivity(PredictionActivity::class.java).create().get().isFinishing)
    }
}
