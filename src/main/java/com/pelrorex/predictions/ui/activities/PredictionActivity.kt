/*
 * Shows one prediction that arrives in the launching Intent under "prediction". onCreate reads it,
 * records view statistics and the premium or express order, and picks the express (type 3) or the
 * match layout. loadData then fetches head-to-head games and each team's last games in one
 * coroutine, and showLoadedData fills the screen from that data. showLoadedData hands parts of the
 * work to updateForecasts, showScore and showLastGames, and to startTimer or updateStatus
 * depending on whether the start time has passed. Every method reads the prediction field, so it
 * must be set in onCreate first. All taps go through onClick, and the options menu keeps isSaved
 * and the save icon in step with the repository.
 */
package com.pelrorex.predictions.ui.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.crashlytics.android.Crashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ViewIds
import com.pelrorex.predictions.data.local.model.Forecast
import com.pelrorex.predictions.data.local.model.Game
import com.pelrorex.predictions.data.local.model.LastGames
import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.data.local.model.Score
import com.pelrorex.predictions.data.repo.PredictionsRepo
import com.pelrorex.predictions.data.repo.SettingsRepo
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.data.repo.YandexAttrProfile
import com.pelrorex.predictions.list.PredictionActionListener
import com.pelrorex.predictions.ui.view.DiagramSection
import com.pelrorex.predictions.util.AnalyticsTracker
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.util.ViewUtil
import com.pelrorex.predictions.util.generateViewId
import com.pelrorex.predictions.util.jobs.CancellableCoroutinesManager
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.lang.System.currentTimeMillis

/**
 * Acts as its own click listener, so each clickable view passes this activity to
 * setOnClickListener. Views are looked up by id on each use rather than kept in fields, so every
 * ViewIds entry used here must exist in prediction_layout, or the text and visibility writes
 * throw.
 */
class PredictionActivity :
    BaseActivity(),
    PredictionActionListener,
    View.OnClickListener {

    /**
     * Assigned only in onCreate from the Intent extra. Every other method reads it, so running any
     * of them before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var prediction: Prediction
    /**
     * Assigned in onCreate after the prediction has been read. loadData, the options menu and the
     * save and remove actions all depend on it.
     */
    private lateinit var predictionRepo: PredictionsRepo
    /**
     * Mirrors whether the prediction is stored as saved. It is set by the lookup in
     * onCreateOptionsMenu and by the outcome of each save or remove, and it decides which of those
     * two actions the next menu tap runs.
     */
    private var isSaved = false
    /**
     * Created only by startTimer, when the match has not started yet. It is cancelled in onDestroy
     * so that ticks stop writing to the views of a destroyed activity.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Runs loadData and the save and remove jobs, each given a success block and a separate error
     * block.
     */
    private val coroutineLauncher = CancellableCoroutinesManager.create()

    /**
     * Lazy, so the profile is only requested when recordStatistics first touches it.
     */
    private val yandexAttrProfile: YandexAttrProfile by lazy { DependencyProvider.getYandexAttrProfile() }
    /**
     * Lazy, so Firebase Remote Config is only reached when userTicketCheck runs.
     */
    private val mFirebaseRemoteConfig: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }

    /**
     * Duration constants that onTimerTick uses to split the remaining milliseconds into days,
     * hours, minutes and seconds (86,400,000; 3,600,000; 60,000 and 1,000 ms).
     */
    private val dayMillis = DateUtils.DAY_IN_MILLIS
    private val hourMillis = DateUtils.HOUR_IN_MILLIS
    private val minuteMillis = DateUtils.MINUTE_IN_MILLIS
    private val secondMillis = DateUtils.SECOND_IN_MILLIS

    private val userRepo: UserRepo by lazy { DependencyProvider.getUserRepo(this@PredictionActivity) }

    /**
     * Read from the "isPreview" extra in onCreate. When it is true, no options menu is inflated
     * and the forecast card gets no click listener, so a preview can neither save nor return a
     * forecast.
     */
    private var isPreview = false
    /**
     * Backs getViewById. Keys are resource ids and values are the views found for them.
     */
    private val viewCache: HashMap<Int, View?> = HashMap()

    /**
     * Required by PredictionActionListener; nothing happens here when a prediction is selected.
     */
    override fun onPredictionSelected(position: Int, prediction: Prediction) {
    }

    /**
     * Depth-first search for child below root that adds up each view's y along the path and
     * returns -1 when child is not in the tree. The y of root itself is never added, only the y of
     * its descendants. Example: the target sits at y=40 inside a group at y=300 that is a direct
     * child of root, so the result is 300 + 40 = 340.
     */
    private fun calcViewOffset(root: View?, child: View, offset: Int): Int {
        // Reaching the target ends the search with the total built up so far.
        if (root === child) return offset

        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                val cur = root.getChildAt(i)
                // Each level adds the child's own y, which is relative to its parent, so the
                // offsets combine into a position inside root.
                val res = calcViewOffset(cur, child, cur.y.toInt() + offset)
                // The first branch that contains the target wins; -1 means the target is not in
                // that branch.
                if (res != -1) return res
            }
        }
        return -1
    }

    //hide view
    fun hideViews(vararg v: View) {
        // GONE also removes the view's space from the layout, while setInvisible keeps the space.
        for (i in v) i.visibility = View.GONE
    }

    fun isVisible(v: View): Boolean {
        return v.visibility == View.VISIBLE
    }

    /**
     * INVISIBLE hides the view but keeps its space. updateForecasts uses this for slot 1 when
     * there is a single forecast.
     */
    fun setInvisible(vararg v: View) {
        for (i in v) i.visibility = View.INVISIBLE
    }

    // show view
    fun showViews(vararg v: View) {
        for (i in v) i.visibility = View.VISIBLE
    }

    //set text to views
    private fun setTextAll(text: String?, vararg textViews: TextView) {
        for (tv in textViews)
            tv.text = text
    }

    //load forecasts data
    @SuppressLint("CheckResult")
    private fun updateForecasts(forecasts: List<Forecast>?) {
        if (forecasts == null || forecasts.isEmpty()) {
            hideViews(
                findViewById<FrameLayout>(ViewIds.root_forecast_0),
                findViewById<FrameLayout>(ViewIds.root_forecast_1),
                findViewById<FrameLayout>(ViewIds.root_forecast_2)
            )
            return
        }
        // One or two forecasts get 10 dp side margins on the badges, and three or more get 4 dp.
        // The values are converted to pixels once here.
        val bigMarginPx = ViewUtil.dpToPx(10)
        val smallMarginPx = ViewUtil.dpToPx(4)

        // The list size picks the layout. With 1, slot 0 is shown, slot 1 is invisible and slot 2
        // is gone. With 2, slots 0 and 1 are shown. With 3 or more, all three are shown and
        // entries from index 3 on are ignored.
        when (forecasts.size) {
            //1 forecast
            1 -> {
                setMargins(findViewById(ViewIds.own0), bigMarginPx)
                setMargins(findViewById(ViewIds.own1), bigMarginPx)
                setMargins(findViewById(ViewIds.own2), bigMarginPx)
                findViewById<TextView>(ViewIds.tv_coefficient_0).text = forecasts[0].coefficient
                findViewById<TextView>(ViewIds.tv_forecast_0).text = forecasts[0].forecast
                // A badge is shown only for a forecast whose own equals 1. Any other value hides
                // it.
                if (forecasts[0].own == 1) {
                    showViews(findViewById<LinearLayout>(ViewIds.own0))
                } else hideViews(findViewById<LinearLayout>(ViewIds.own0))

                showViews(findViewById<FrameLayout>(ViewIds.root_forecast_0))
                // Slot 1 keeps its place in the layout as INVISIBLE, while slot 2 is removed.
                setInvisible(findViewById<FrameLayout>(ViewIds.root_forecast_1))
                hideViews(findViewById<FrameLayout>(ViewIds.root_forecast_2))
            }

            2 -> {
                setMargins(findViewById(ViewIds.own0), bigMarginPx)
                setMargins(findViewById(ViewIds.own1), bigMarginPx)
                setMargins(findViewById(ViewIds.own2), bigMarginPx)
                findViewById<TextView>(ViewIds.tv_coefficient_0).text = forecasts[0].coefficient
                findViewById<TextView>(ViewIds.tv_forecast_0).text = forecasts[0].forecast
                findViewById<TextView>(ViewIds.tv_coefficient_1).text = forecasts[1].coefficient
                findViewById<TextView>(ViewIds.tv_forecast_1).text = forecasts[1].forecast
                if (forecasts[0].own == 1) {
                    showViews(findViewById<LinearLayout>(ViewIds.own0))
                } else hideViews(findViewById<LinearLayout>(ViewIds.own0))

                if (forecasts[1].own == 1) {
                    showViews(findViewById<LinearLayout>(ViewIds.own1))
                } else hideViews(findViewById<LinearLayout>(ViewIds.own1))

                showViews(
                    findViewById<FrameLayout>(ViewIds.root_forecast_0),
                    findViewById<FrameLayout>(ViewIds.root_forecast_1)
                )
                hideViews(findViewById<FrameLayout>(ViewIds.root_forecast_2))
            }

            else -> {
                setMargins(findViewById(ViewIds.own0), smallMarginPx)
                setMargins(findViewById(ViewIds.own1), smallMarginPx)
                setMargins(findViewById(ViewIds.own2), smallMarginPx)
                findViewById<TextView>(ViewIds.tv_coefficient_0).text = forecasts[0].coefficient
                findViewById<TextView>(ViewIds.tv_forecast_0).text = forecasts[0].forecast
                findViewById<TextView>(ViewIds.tv_coefficient_1).text = forecasts[1].coefficient
                findViewById<TextView>(ViewIds.tv_forecast_1).text = forecasts[1].forecast
                findViewById<TextView>(ViewIds.tv_coefficient_2).text = forecasts[2].coefficient
                findViewById<TextView>(ViewIds.tv_forecast_2).text = forecasts[2].forecast
                if (forecasts[0].own == 1) {
                    showViews(findViewById<LinearLayout>(ViewIds.own0))
                } else hideViews(findViewById<LinearLayout>(ViewIds.own0))

                if (forecasts[1].own == 1) {
                    showViews(findViewById<LinearLayout>(ViewIds.own1))
                } else hideViews(findViewById<LinearLayout>(ViewIds.own1))

                if (forecasts[2].own == 1) {
                    showViews(findViewById<LinearLayout>(ViewIds.own2))
                } else hideViews(findViewById<LinearLayout>(ViewIds.own2))

                showViews(
                    findViewById<FrameLayout>(ViewIds.root_forecast_0),
                    findViewById<FrameLayout>(ViewIds.root_forecast_1),
                    findViewById<FrameLayout>(ViewIds.root_forecast_2)
                )
            }
        }
    }

    /**
     * Sets equal left and right margins and zeroes top and bottom. The cast requires the view's
     * layoutParams to be FrameLayout.LayoutParams, so the badge views must sit directly inside a
     * FrameLayout, or this throws ClassCastException.
     */
    private fun setMargins(view: View, margin: Int) {
        val params = (view.layoutParams as FrameLayout.LayoutParams)
        params.setMargins(margin, 0, margin, 0)
    }

    /**
     * data fetching
     */
    private fun loadData(lang: String) {
        showViews(findViewById<ProgressBar>(ViewIds.prediction_progress))

        // The three requests run one after another, not in parallel, so the total wait is the sum
        // of the three.
        coroutineLauncher.launchOnUITryCatch({
            val stories = predictionRepo.getStoryGames(
                UserRepo.DEVICE_ID,
                prediction.id,
                lang
            )
            val homeTeam = predictionRepo.getTeamInfo(
                UserRepo.DEVICE_ID,
                prediction.home_team.id!!,
                prediction.id,
                lang
            )
            val guestTeam = predictionRepo.getTeamInfo(
                UserRepo.DEVICE_ID,
                prediction.guest_team.id!!,
                prediction.id,
                lang
            )
            showLoadedData(stories, homeTeam, guestTeam)
        }, { t ->
            if (ViewUtil.isRecoverableError(t)) {
                Crashlytics.logException(t)
            }
            hideViews(findViewById<ProgressBar>(ViewIds.prediction_progress))
            t.printStackTrace()
            Toast.makeText(
                this@PredictionActivity,
                R.string.error_get_forecast,
                Toast.LENGTH_LONG
            ).show()
        })
    }

    /**
     * Fills every section from the prediction and the three fetched results. It goes through
     * images, header texts, the score, forecasts and last-game summaries, then analytics, the
     * visibility of the history and comparison sections, click listeners and the timer or final
     * status. It ends by inflating one row per history game and per last game of each team.
     */
    @SuppressLint("CheckResult")
    private fun showLoadedData(
        history: List<Game>?,
        homeTeamResult: LastGames?,
        guestTeamResult: LastGames?
    ) {
        hideViews(findViewById<ProgressBar>(ViewIds.prediction_progress))
        // Express predictions (type 3) skip the background and mask images; onCreate has already
        // given their card a gradient background.
        if (prediction.type != 3) {
            // Each image load has its own try block, so a failed load leaves only that image unset
            // and the rest of the method still runs.
            try {
                // A null background URL falls back to the bundled bg_prediction drawable.
                if (prediction.background != null) {
                    Glide.with(this)
                        .load(prediction.background)
                        .into(findViewById<AppCompatImageView>(ViewIds.bg_prediction))
                } else {
                    Glide.with(this)
                        .load(R.drawable.bg_prediction)
                        .into(findViewById<AppCompatImageView>(ViewIds.bg_prediction))
                }
            } catch (e: java.lang.Exception) {
            }
            try {
                Glide.with(this)
                    .load(R.drawable.mask_prediction)
                    .into(findViewById<AppCompatImageView>(ViewIds.mask_prediction))
            } catch (e: java.lang.Exception) {
            }
        }

        try {
            Glide.with(this)
                .load(prediction.home_team.flag)
                .into(findViewById<AppCompatImageView>(ViewIds.iv_logoCommandHome))
        } catch (e: java.lang.Exception) {
        }
        try {
            Glide.with(this)
                .load(prediction.home_team.flag)
                .into(findViewById<AppCompatImageView>(ViewIds.iv_logoCommandHome_compare))
        } catch (e: java.lang.Exception) {
        }
        try {
            Glide.with(this)
                .load(prediction.guest_team.flag)
                .into(findViewById<AppCompatImageView>(ViewIds.iv_logoCommandGuest))
        } catch (e: java.lang.Exception) {
        }
        try {
            Glide.with(this)
                .load(prediction.guest_team.flag)
                .into(findViewById<AppCompatImageView>(ViewIds.iv_logoCommandGuest_compare))
        } catch (e: java.lang.Exception) {
        }

        // The same start_time string is formatted twice: "HH:mm" for the time and "dd.MM" for the
        // date.
        findViewById<TextView>(ViewIds.tv_startGame_time).text =
            ViewUtil.convertDateFormat(prediction.start_time, "HH:mm")
        findViewById<TextView>(ViewIds.tv_startGame_date).text =
            ViewUtil.convertDateFormat(prediction.start_time, "dd.MM")
        findViewById<TextView>(ViewIds.tv_nameEvent).text = prediction.league_name

        // The premium marker is visible only for type 2.
        findViewById<LinearLayout>(ViewIds.premium_view).visibility =
            if (prediction.type == 2) View.VISIBLE else View.GONE

        // The home name is written to the header and to both comparison headings. The guest name
        // below goes to the matching three views.
        setTextAll(
            prediction.home_team.name,
            findViewById<TextView>(ViewIds.tv_nameCommandHome),
            findViewById<TextView>(ViewIds.tv_nameCommandHome_compare),
            findViewById<TextView>(ViewIds.tv_nameCommandHome_compare_tittle)
        )
        setTextAll(
            prediction.guest_team.name,
            findViewById<TextView>(ViewIds.tv_nameCommandGuest),
            findViewById<TextView>(ViewIds.tv_nameCommandGuest_compare),
            findViewById<TextView>(ViewIds.tv_nameCommandGuest_compare_tittle)
        )

        // These three calls fill the score, the forecast slots and the win/loss/draw summaries
        // before the section visibility is decided below.
        showScore(prediction.score, prediction.scoreExtra)
        updateForecasts(prediction.forecasts)
        showLastGames(homeTeamResult, guestTeamResult)

        //show analytics
        if (prediction.analytics != null) {
            showViews(findViewById<FrameLayout>(ViewIds.root_analytics))
            findViewById<TextView>(ViewIds.analytics_full).text = prediction.analytics!!.full
            // The short analytics block is shown only when the short text has at least one
            // non-whitespace character. Otherwise only the full text is shown.
            if (!prediction.analytics!!.short.isNullOrBlank() && prediction.analytics!!.short!!.isNotEmpty()) {
                showViews(findViewById<LinearLayout>(ViewIds.root_analytics_short))
                findViewById<TextView>(ViewIds.analytics_short).text =
                    prediction.analytics!!.short.toString()
            } else {
                hideViews(findViewById<LinearLayout>(ViewIds.root_analytics_short))
            }
        } else {
            hideViews(findViewById<FrameLayout>(ViewIds.root_analytics))
        }
        // A null history counts as empty for the visibility checks. The row-building loop below
        // reads history directly.
        val historyNotNull = history ?: emptyList()

        // The label starts as "hide" because every history row is added visible, so the first tap
        // on it collapses the list.
        findViewById<TextView>(ViewIds.hideSeeAll).text = getString(R.string.hide)

        // The see-all toggle is offered only for three or more games. The collapsed state in
        // onClick keeps the first two rows, so with one or two games there is nothing to collapse.
        if (historyNotNull.size < 3)
            hideViews(
                findViewById<TextView>(ViewIds.hideSeeAll),
                findViewById<FrameLayout>(ViewIds.frame_hideShowSeeAll)
            )
        else
            showViews(
                findViewById<TextView>(ViewIds.hideSeeAll),
                findViewById<FrameLayout>(ViewIds.frame_hideShowSeeAll)
            )

        if (historyNotNull.size == 0) {
            hideViews(findViewById<FrameLayout>(ViewIds.root_meeting))
        } else {
            showViews(findViewById<FrameLayout>(ViewIds.root_meeting))
        }

        // The comparison section is shown when at least one team has a non-empty games list. It is
        // hidden when both results are null or both lists are empty.
        if (homeTeamResult != null || guestTeamResult != null) {
            val noHomeGames = homeTeamResult?.games.isNullOrEmpty()
            val noGuestGames = guestTeamResult?.games.isNullOrEmpty()
            if (noHomeGames && noGuestGames) {
                hideViews(findViewById<LinearLayout>(ViewIds.root_comparison))
            } else {
                showViews(findViewById<LinearLayout>(ViewIds.root_comparison))
            }
        } else
            hideViews(findViewById<LinearLayout>(ViewIds.root_comparison))

        // The show-more section starts expanded with its label set to "hide", which matches the
        // toggle logic in onClick.
        showViews(findViewById<LinearLayout>(ViewIds.root_showmore))
        findViewById<TextView>(ViewIds.hideShowMore).text = getString(R.string.hide)
        findViewById<TextView>(ViewIds.hideSeeAll).setOnClickListener(this@PredictionActivity)
        findViewById<FrameLayout>(ViewIds.frame_hideShowSeeAll)
            .setOnClickListener(this@PredictionActivity)
        findViewById<TextView>(ViewIds.hideShowMore).setOnClickListener(this@PredictionActivity)
        findViewById<FrameLayout>(ViewIds.frame_hideShowMore)
            .setOnClickListener(this@PredictionActivity)
        // In preview mode the forecast card stays unclickable, so onClick never calls showMessage
        // from a preview.
        if (!isPreview) {
            findViewById<FrameLayout>(ViewIds.frameForecasts)
                .setOnClickListener(this@PredictionActivity)
        }

        findViewById<Button>(ViewIds.btn_responsible_gaming).setOnClickListener(this)

        // Start times at or before now show the final or awaiting status. Later ones start a
        // countdown. Example: a start time ten minutes ahead gives a timer of about 600,000 ms.
        val endDate =
            ViewUtil.parseDateToMillis(prediction.start_time, "yyyy-MM-dd HH:mm")
        if (endDate <= currentTimeMillis())
            updateStatus(prediction.status)
        else
            startTimer(endDate)

        //head-to-head history rows
        if (!history.isNullOrEmpty()) {
            findViewById<TextView>(ViewIds.history_count).text = history.size.toString()
            var index = 0
            for (game in history) {
                // Inflated without a parent and added to the container further down. Fields are
                // found by the string tags set in row_meeting_history.
                val v = layoutInflater.inflate(R.layout.row_meeting_history, null, false)
                v.id = generateViewId()
                v.tag = index
                v.findViewWithTag<TextView>("league_name").text = game.league_name ?: ""
                v.findViewWithTag<TextView>("league_date").text =
                    ViewUtil.convertDateFormat(game.time ?: "", "dd.MM.yyyy")
                v.findViewWithTag<TextView>("name1").text = game.home_team?.name
                v.findViewWithTag<TextView>("name2").text = game.guest_team?.name
                // A game without a score shows 0 and 0 and is coloured as a draw.
                var home = 0
                var guest = 0
                game.score?.let {
                    home = it.home
                    guest = it.guest
                }
                v.findViewWithTag<TextView>("scope1").text = home.toString()
                v.findViewWithTag<TextView>("scope2").text = guest.toString()
                // The higher score gets one text colour and the lower score another. A draw gives
                // both scores the same colour as a winning score.
                if (home > guest) {
                    v.findViewWithTag<TextView>("scope1").setTextColor(Color.parseColor("#333333"))
                    v.findViewWithTag<TextView>("scope2").setTextColor(Color.parseColor("#cccccc"))
                } else if (home < guest) {
                    v.findViewWithTag<TextView>("scope2").setTextColor(Color.parseColor("#333333"))
                    v.findViewWithTag<TextView>("scope1").setTextColor(Color.parseColor("#cccccc"))
                } else {
                    v.findViewWithTag<TextView>("scope1").setTextColor(Color.parseColor("#333333"))
                    v.findViewWithTag<TextView>("scope2").setTextColor(Color.parseColor("#333333"))
                }
                // The row is attached before its flags are loaded into the views inside it.
                findViewById<LinearLayout>(ViewIds.root_meeting_history).addView(v)
                try {
                    Glide.with(this).load(game.home_team?.flag)
                        .into(v.findViewById<ImageView>(R.id.flag1))
                } catch (e: java.lang.Exception) {
                }
                try {
                    Glide.with(this).load(game.guest_team?.flag)
                        .into(v.findViewById<ImageView>(R.id.flag2))
                } catch (e: java.lang.Exception) {
                }
                index++
            }
        }

        //last games of the home team
        val homeGames = homeTeamResult?.games
        if (!homeGames.isNullOrEmpty()) {
            var index = 0
            for (game in homeGames) {
                val v = layoutInflater.inflate(R.layout.row_comparison_last_game, null, false)
                v.id = generateViewId()
                v.tag = index + 50
                v.findViewWithTag<TextView>("league_date").text =
                    ViewUtil.convertDateFormat(game.time ?: "", "dd.MM.yyyy")
                v.findViewWithTag<TextView>("last_game_name_1").text = game.home_team?.name
                v.findViewWithTag<TextView>("last_game_name_2").text = game.guest_team?.name
                var home = 0
                var guest = 0
                game.score?.let {
                    home = it.home
                    guest = it.guest
                }
                v.findViewWithTag<TextView>("last_game_scope1").text = home.toString()
                v.findViewWithTag<TextView>("last_game_scope2").text = guest.toString()
                if (home > guest) {
                    v.findViewWithTag<TextView>("last_game_scope1").setTextColor(Color.parseColor("#333333"))
                    v.findViewWithTag<TextView>("last_game_scope2").setTextColor(Color.parseColor("#cccccc"))
                    // The result label is written from the point of view of the prediction's home
                    // team. It reads win when that team was the winning side of the row, lose when
                    // it was the losing side, and stays blank when neither row team id matches.
                    // Example: prediction home id 7, row home id 7, score 2:1 → win; row guest id
                    // 7, same score → lose.
                    if (prediction.home_team.id == game.home_team?.id) {
                        v.findViewWithTag<TextView>("result_game").text = resources.getString(R.string.win)
                        v.findViewWithTag<TextView>("result_game").setTextColor(Color.parseColor("#169c16"))
                    } else if (prediction.home_team.id == game.guest_team?.id) {
                        v.findViewWithTag<TextView>("result_game").text = resources.getString(R.string.lose)
                        v.findViewWithTag<TextView>("result_game").setTextColor(Color.parseColor("#9c1616"))
                    } else {
                        v.findViewWithTag<TextView>("result_game").text = ""
                        v.findViewWithTag<TextView>("result_game").setTextColor(Color.parseColor("#5b5b60"))
                    }
                } else if (home < guest) {
                    v.findViewWithTag<TextView>("last_game_scope2").setTextColor(Color.parseColor("#333333"))
                    v.findViewWithTag<TextView>("last_game_scope1").setTextColor(Color.parseColor("#cccccc"))
                    if (prediction.home_team.id == game.guest_team?.id) {
                        v.findViewWithTag<TextView>("result_game").text = resources.getString(R.string.win)
                        v.findViewWithTag<TextView>("result_game").setTextColor(Color.parseColor("#169c16"))
                    } else if (prediction.home_team.id == game.home_team?.id) {
                        v.findViewWithTag<TextView>("result_game").text = resources.getString(R.string.lose)
                        v.findViewWithTag<TextView>("result_game").setTextColor(Color.parseColor("#9c1616"))
                    } else {
                        v.findViewWithTag<TextView>("result_game").text = ""
                        v.findViewWithTag<TextView>("result_game").setTextColor(Color.parseColor("#5b5b60"))
                    }
                } else {
                    // Any equal score, including the 0:0 shown for a missing score, is labelled
                    // draw whatever the team ids are.
                    v.findViewWithTag<TextView>("last_game_scope1").setTextColor(Color.parseColor("#333333"))
                    v.findViewWithTag<TextView>("last_game_scope2").setTextColor(Color.parseColor("#333333"))
                    v.findViewWithTag<TextView>("result_game").text = resources.getString(R.string.draw)
                    v.findViewWithTag<TextView>("result_game").setTextColor(Color.parseColor("#5b5b60"))
                }
                // The index is raised before the comparison, so it equals the list size exactly on
                // the last row. Example: with 5 games it reaches 5 on the fifth row, whose
                // separator is then made invisible.
                index++
                if (homeGames.size == index) {
                    setInvisible(v.findViewWithTag<View>("separator"))
                }
                findViewById<LinearLayout>(ViewIds.root_comparison_last_game1).addView(v)
                try {
                    Glide.with(this).load(game.home_team?.flag)
                        .into(v.findViewById<ImageView>(R.id.flag1))
                } catch (e: java.lang.Exception) {
                }
                try {
                    Glide.with(this).load(game.guest_team?.flag)
                        .into(v.findViewById<ImageView>(R.id.flag2))
                } catch (e: java.lang.Exception) {
                }
            }
        }

        //last games of the guest team
        val guestGames = guestTeamResult?.games
        if (!guestGames.isNullOrEmpty()) {
            var index = 0
            for (game in guestGames) {
                val v = layoutInflater.inflate(R.layout.row_comparison_last_game, null, false)
                v.id = generateViewId()
                v.tag = index + 100
                v.findViewWithTag<TextView>("league_date").text =
                    ViewUtil.convertDateFormat(game.time ?: "", "dd.MM.yyyy")
                v.findViewWithTag<TextView>("last_game_name_1").text = game.home_team?.name
                v.findViewWithTag<TextView>("last_game_name_2").text = game.guest_team?.name
                var home = 0
                var guest = 0
                game.score?.let {
                    home = it.home
                    guest = it.guest
                }
                v.findViewWithTag<TextView>("last_game_scope1").text = home.toString()
                v.findViewWithTag<TextView>("last_game_scope2").text = guest.toString()
                if (home > guest) {
                    v.findViewWithTag<TextView>("last_game_scope1").setTextColor(Color.parseColor("#333333"))
                    v.findViewWithTag<TextView>("last_game_scope2").setTextColor(Color.parseColor("#cccccc"))
                    // Example: prediction guest id 9, row home id 9, score 3:0 → win; row guest id
                    // 9, same score → lose; neither id 9 → blank.
                    if (prediction.guest_team.id == game.home_team?.id) {
                        v.findViewWithTag<TextView>("result_game").text = resources.getString(R.string.win)
                        v.findViewWithTag<TextView>("result_game").setTextColor(Color.parseColor("#169c16"))
                    } else if (prediction.guest_team.id == game.guest_team?.id) {
                        v.findViewWithTag<TextView>("result_game").text = resources.getString(R.string.lose)
                        v.findViewWithTag<TextView>("result_game").setTextColor(Color.parseColor("#9c1616"))
                    } else {
                        v.findViewWithTag<TextView>("result_game").text = ""
                        v.findViewWithTag<TextView>("result_game").setTextColor(Color.parseColor("#5b5b60"))
                    }
                } else if (home < guest) {
                    v.findViewWithTag<TextView>("last_game_scope2").setTextColor(Color.parseColor("#333333"))
                    v.findViewWithTag<TextView>("last_game_scope1").setTextColor(Color.parseColor("#cccccc"))
                    if (prediction.guest_team.id == game.guest_team?.id) {
                        v.findViewWithTag<TextView>("result_game").text = resources.getString(R.string.win)
                        v.findViewWithTag<TextView>("result_game").setTextColor(Color.parseColor("#169c16"))
                    } else if (prediction.guest_team.id == game.home_team?.id) {
                        v.findViewWithTag<TextView>("result_game").text = resources.getString(R.string.lose)
                        v.findViewWithTag<TextView>("result_game").setTextColor(Color.parseColor("#9c1616"))
                    } else {
                        v.findViewWithTag<TextView>("result_game").text = ""
                        v.findViewWithTag<TextView>("result_game").setTextColor(Color.parseColor("#5b5b60"))
                    }
                } else {
                    v.findViewWithTag<TextView>("last_game_scope1").setTextColor(Color.parseColor("#333333"))
                    v.findViewWithTag<TextView>("last_game_scope2").setTextColor(Color.parseColor("#333333"))
                    v.findViewWithTag<TextView>("result_game").text = resources.getString(R.string.draw)
                    v.findViewWithTag<TextView>("result_game").setTextColor(Color.parseColor("#5b5b60"))
                }
                index++
                if (guestGames.size == index) {
                    setInvisible(v.findViewWithTag<View>("separator"))
                }
                findViewById<LinearLayout>(ViewIds.root_comparison_last_game2).addView(v)
                try {
                    Glide.with(this).load(game.home_team?.flag)
                        .into(v.findViewById<ImageView>(R.id.flag1))
                } catch (e: java.lang.Exception) {
                }
                try {
                    Glide.with(this).load(game.guest_team?.flag)
                        .into(v.findViewById<ImageView>(R.id.flag2))
                } catch (e: java.lang.Exception) {
                }
            }
        }
    }

    /**
     * Each side is filled only when its result is non-null; a null result leaves that side's views
     * as they were. The wins, loses and draws counts go to the labels and, in that order, to the
     * side's DiagramSection.
     */
    fun showLastGames(homeGames: LastGames?, guestGames: LastGames?) {
        homeGames?.let {
            findViewById<TextView>(ViewIds.win1).text = homeGames.wins.toString()
            findViewById<TextView>(ViewIds.loss1).text = homeGames.loses.toString()
            findViewById<TextView>(ViewIds.draw1).text = homeGames.draws.toString()
            findViewById<DiagramSection>(ViewIds.diagram1).setValues(
                homeGames.wins,
                homeGames.loses,
                homeGames.draws
            )
        }
        guestGames?.let {
            findViewById<TextView>(ViewIds.win2).text = guestGames.wins.toString()
            findViewById<TextView>(ViewIds.loss2).text = guestGames.loses.toString()
            findViewById<TextView>(ViewIds.draw2).text = guestGames.draws.toString()
            findViewById<DiagramSection>(ViewIds.diagram2).setValues(
                guestGames.wins,
                guestGames.loses,
                guestGames.draws
            )
        }
    }

    //show results of match
    fun showScore(score: Score?, scoreExtra: Score?) {
        if (score != null) {
            val sb1 = StringBuilder()
            val sb2 = StringBuilder()

            showViews(
                findViewById<TextView>(ViewIds.tv_scopeCommandHome),
                findViewById<TextView>(ViewIds.tv_scopeCommandGuest)
            )

            if (score.home > score.guest) {
                setAlphaAll(
                    1f,
                    findViewById<TextView>(ViewIds.tv_nameCommandHome),
                    findViewById<TextView>(ViewIds.tv_scopeCommandHome)
                )
                setAlphaAll(
                    0.7f,
                    findViewById<TextView>(ViewIds.tv_nameCommandGuest),
                    findViewById<TextView>(ViewIds.tv_scopeCommandGuest)
                )
            } else if (score.home < score.guest) {
                setAlphaAll(
                    0.7f,
                    findViewById<TextView>(ViewIds.tv_nameCommandHome),
                    findViewById<TextView>(ViewIds.tv_scopeCommandHome)
                )
                setAlphaAll(
                    1f,
                    findViewById<TextView>(ViewIds.tv_nameCommandGuest),
                    findViewById<TextView>(ViewIds.tv_scopeCommandGuest)
                )
            } else {
                setAlphaAll(
                    1f, findViewById<TextView>(ViewIds.tv_nameCommandHome),
                    findViewById<TextView>(ViewIds.tv_scopeCommandHome),
                    findViewById<TextView>(ViewIds.tv_nameCommandGuest),
                    findViewById<TextView>(ViewIds.tv_scopeCommandGuest)
                )
            }
            sb1.append(score.home)
            sb2.append(score.guest)
            if (scoreExtra != null) {
                sb1.append("(")
                sb1.append(scoreExtra.home)
                sb1.append(")")
                sb2.append("(")
                sb2.append(scoreExtra.guest)
                sb2.append(")")
            }
            findViewById<TextView>(ViewIds.tv_scopeCommandHome).text = sb1.toString()
            findViewById<TextView>(ViewIds.tv_scopeCommandGuest).text = sb2.toString()
        } else {
            hideViews(
                findViewById<TextView>(ViewIds.tv_scopeCommandHome),
                findViewById<TextView>(ViewIds.tv_scopeCommandGuest)
            )
        }
    }

    /**
     * Applies one alpha to each given view; used by showScore to fade the trailing side.
     */
    fun setAlphaAll(alpha: Float, vararg views: View) {
        for (v in views) {
            v.alpha = alpha
        }
    }

    /**
     * Switches the status area to countdown mode and ticks once per second until endTime. The
     * duration is endTime minus the clock at the moment the timer is created.
     */
    fun startTimer(endTime: Long) {
        hideViews(findViewById<TextView>(ViewIds.tv_status_game))
        showViews(
            findViewById<TextView>(ViewIds.tv_timer_label),
            findViewById<TextView>(ViewIds.tv_timer)
        )
        findViewById<LinearLayout>(ViewIds.statusGame).background =
            ContextCompat.getDrawable(this, R.drawable.state_bg_before)

        // onFinish goes through onTimerTick with 0, which shows the awaiting text. The countdown
        // views stay visible, and updateStatus is not called when the countdown ends.
        countDownTimer = object : CountDownTimer(endTime - currentTimeMillis(), secondMillis) {
            override fun onFinish() {
                onTimerTick(endTime, 0L)
            }

            override fun onTick(left: Long) {
                onTimerTick(endTime, left)
            }
        }
        countDownTimer?.start()
    }

    //show time before match starts
    private fun onTimerTick(endTime: Long, left: Long) {
        if (left == 0L) {
            findViewById<TextView>(ViewIds.tv_timer).text = getString(R.string.awaiting)
            return
        }

        val sb = StringBuilder()
        val delta = endTime - currentTimeMillis()

        val days = (delta / dayMillis).toInt()
        val hours = days * 24 + (delta % dayMillis / hourMillis)
        val minutes = (delta % dayMillis % hourMillis / minuteMillis)
        val seconds = (delta % dayMillis % hourMillis % minuteMillis / secondMillis)

        // Each field under 10 gets a leading zero. Hours of 100 or more print with three digits.
        if (hours < 10) sb.append(0)

        sb.append(hours)
        sb.append(":")

        if (minutes < 10) sb.append(0)

        sb.append(minutes)
        sb.append(":")

        if (seconds < 10) sb.append(0)

        sb.append(seconds)

        findViewById<TextView>(ViewIds.tv_timer).text = sb.toString()
    }

    //set status statistics for each prediction
    fun recordStatistics(prediction: Prediction) {
        yandexAttrProfile.apply {
            when (prediction.type) {
                1 -> {
                    when (prediction.status) {
                        "success" -> saw_win_forecasts++
                        "return" -> saw_return_forecasts++
                        "fail" -> saw_lose_forecasts++
                    }
                }
                2 -> {
                    when (prediction.status) {
                        "success" -> saw_win_prem_forecasts++
                        "return" -> saw_return_prem_forecasts++
                        "fail" -> saw_lose_prem_forecasts++
                    }
                }
                3 -> {
                    when (prediction.status) {
                        "success" -> saw_win_express_forecasts++
                        "return" -> saw_return_express_forecasts++
                        "fail" -> saw_lose_express_forecasts++
                    }
                }
            }
        }.also {
            // also receives the same profile object, so the send runs after the increment above.
            it.sendAllAttrProfile()
        }
    }

    //set status for each prediction
    @SuppressLint("SetTextI18n")
    fun updateStatus(status: String?) {
        showViews(findViewById<TextView>(ViewIds.tv_status_game))
        hideViews(
            findViewById<TextView>(ViewIds.tv_timer_label),
            findViewById<TextView>(ViewIds.tv_timer)
        )
        if (status == "success" || status == "return" || status == "fail") {
            findViewById<TextView>(ViewIds.tv_status_game).text =
                getString(R.string.match_completed)
            findViewById<TextView>(ViewIds.tv_status_game).setTextColor(Color.WHITE)
            findViewById<LinearLayout>(ViewIds.statusGame).background =
                ContextCompat.getDrawable(this, R.drawable.state_bg_before)
            // Success is the only status that uses passed_bg. Fail and return share not_passed_bg
            // and differ only in their text.
            if (status == "success") {
                findViewById<TextView>(ViewIds.new_status_text)
                    .setBackgroundResource(R.drawable.passed_bg)
                findViewById<TextView>(ViewIds.new_status_text).text =
                    getString(R.string.prediction) + " " + getString(R.string.passed)
            } else {
                findViewById<TextView>(ViewIds.new_status_text)
                    .setBackgroundResource(R.drawable.not_passed_bg)

                if (status == "fail") {
                    findViewById<TextView>(ViewIds.new_status_text).text =
                        getString(R.string.prediction) + " " + getString(R.string.not_passed)
                } else {
                    if (status == "return") {
                        findViewById<TextView>(ViewIds.new_status_text).text =
                            getString(R.string.return_status)
                    }
                }
            }
        } else {
            findViewById<TextView>(ViewIds.new_status_text).text =
                getString(R.string.awaiting_result)
            findViewById<TextView>(ViewIds.new_status_text)
                .setBackgroundResource(R.drawable.not_passed_bg)
            findViewById<TextView>(ViewIds.tv_status_game).setTextColor(Color.WHITE)
            findViewById<TextView>(ViewIds.tv_status_game).text = getString(R.string.awaiting)
            findViewById<LinearLayout>(ViewIds.statusGame).background =
                ContextCompat.getDrawable(this, R.drawable.state_bg_before)
        }
    }

    /**
     * Gives child's position inside root's content, which onClick uses as a scroll target. It
     * returns -1 when child is not inside root.
     */
    fun findOffset(root: View?, child: View): Int {
        return calcViewOffset(root, child, 0)
    }

    //find view by id, caching the result
    fun getViewById(resId: Int): View? {
        return viewCache[resId] ?: run {
            findViewById<View>(resId)?.also {
                viewCache[resId] = it
            }
        }
    }

    /**
     * Hands msg back to the caller under the "search" extra and closes the screen. The result code
     * is 200, not Activity.RESULT_OK (-1), so the caller has to check for 200.
     */
    override fun showMessage(msg: String) {
        val result = Intent()
        result.putExtra("search", msg)
        this@PredictionActivity.setResult(200, result)
        this@PredictionActivity.finish()
    }

    /**
     * After the usual back handling, this opens BoardFIAcademy unless the "TrainingResult"
     * preferences contain the key "BoardFIAcademy". Only the key's presence is checked, not its
     * value.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val sharedPreferences =
            getSharedPreferences("TrainingResult", Context.MODE_PRIVATE)
        if (!sharedPreferences.contains("BoardFIAcademy"))
            startActivity(Intent(this@PredictionActivity, BoardFIAcademy::class.java))
    }

    /**
     * click handler
     */
    override fun onClick(v: View?) {
        if (v == null) return

        if (v == findViewById<Button>(ViewIds.bookmkr_btn)) {
            // Without bookmakers the tap does nothing. Otherwise only the first bookmaker is
            // tracked and opened.
            if (prediction.bookmaker.isNullOrEmpty()) {
                return
            }

            // Logs the tap with a JSON body {"bookmaker": name}, then opens the referral link in
            // whatever app handles ACTION_VIEW.
            AnalyticsTracker.trackEventWithParam(
                "BOOKMAKER_FROM_FORECAST_CLICK",
                JSONObject().put("bookmaker", prediction.bookmaker!![0].name).toString()
            )
            val browserIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse(prediction.bookmaker!![0].referral))
            startActivity(browserIntent)

        } else {
            if (v == findViewById<TextView>(ViewIds.hideSeeAll)) {
                // The expanded or collapsed state is kept only in the label text. When it reads
                // see_all the list expands, and any other text collapses it.
                if (findViewById<TextView>(ViewIds.hideSeeAll).text == this@PredictionActivity.resources.getString(
                        R.string.see_all
                    )
                ) {
                    findViewById<TextView>(ViewIds.hideSeeAll).text =
                        this@PredictionActivity.resources.getString(R.string.hide)
                    val layout =
                        this@PredictionActivity.findViewById<LinearLayout>(ViewIds.root_meeting_history)
                    val n = layout.childCount
                    if (n > 0) {
                        // When expanding, the bottom frame is shown only for more than three rows;
                        // every row is made visible.
                        if (n > 3) {
                            showViews(findViewById<FrameLayout>(ViewIds.frame_hideShowSeeAll))
                        }
                        for (i in 0 until n) {
                            showViews(findViewById<LinearLayout>(ViewIds.root_meeting_history).getChildAt(i))
                        }
                    } else {
                        hideViews(findViewById<FrameLayout>(ViewIds.frame_hideShowSeeAll))
                    }
                } else {
                    findViewById<TextView>(ViewIds.hideSeeAll).text =
                        this@PredictionActivity.resources.getString(R.string.see_all)
                    val layout =
                        this@PredictionActivity.findViewById<LinearLayout>(ViewIds.root_meeting_history)
                    val n = layout.childCount
                    if (n > 0) {
                        hideViews(findViewById<FrameLayout>(ViewIds.frame_hideShowSeeAll))
                        for (i in 0 until n) {
                            // The collapsed state keeps rows at positions 0 and 1 and hides the
                            // rest.
                            if (i == 0 || i == 1) {
                                showViews(findViewById<LinearLayout>(ViewIds.root_meeting_history).getChildAt(i))
                            } else {
                                hideViews(findViewById<LinearLayout>(ViewIds.root_meeting_history).getChildAt(i))
                            }
                        }
                    } else {
                        hideViews(findViewById<FrameLayout>(ViewIds.frame_hideShowSeeAll))
                    }
                }
            } else {
                if (v == findViewById<TextView>(ViewIds.hideShowMore)) {
                    if (isVisible(findViewById<LinearLayout>(ViewIds.root_showmore))) {
                        hideViews(findViewById<LinearLayout>(ViewIds.root_showmore))
                        findViewById<TextView>(ViewIds.hideShowMore).text =
                            this@PredictionActivity.resources.getString(R.string.show_more)
                    } else {
                        showViews(findViewById<LinearLayout>(ViewIds.root_showmore))
                        findViewById<TextView>(ViewIds.hideShowMore).text =
                            this@PredictionActivity.resources.getString(R.string.hide)
                    }
                } else {
                    // The bottom frame only collapses the list. It then scrolls so the see-all
                    // label is at the top. Example: a label 1200 px down the scroll content
                    // scrolls to y=1200.
                    if (v == findViewById<FrameLayout>(ViewIds.frame_hideShowSeeAll)) {
                        findViewById<TextView>(ViewIds.hideSeeAll).text =
                            this@PredictionActivity.resources.getString(R.string.see_all)
                        val layout =
                            this@PredictionActivity.findViewById<LinearLayout>(ViewIds.root_meeting_history)
                        val n = layout.childCount
                        if (n > 0) {
                            for (i in 0 until n) {
                                if (i == 0 || i == 1) {
                                    showViews(findViewById<LinearLayout>(ViewIds.root_meeting_history).getChildAt(i))
                                } else {
                                    hideViews(findViewById<LinearLayout>(ViewIds.root_meeting_history).getChildAt(i))
                                }
                            }
                        }
                        hideViews(findViewById<FrameLayout>(ViewIds.frame_hideShowSeeAll))
                        val offset = findOffset(
                            findViewById<NestedScrollView>(ViewIds.root_scroll),
                            findViewById<TextView>(ViewIds.hideSeeAll)
                        )
                        findViewById<NestedScrollView>(ViewIds.root_scroll).smoothScrollTo(0, offset)
                    } else if (v == findViewById<FrameLayout>(ViewIds.frame_hideShowMore)) {
                        if (isVisible(findViewById<LinearLayout>(ViewIds.root_showmore))) {
                            hideViews(findViewById<LinearLayout>(ViewIds.root_showmore))
                            findViewById<TextView>(ViewIds.hideShowMore).text =
                                this@PredictionActivity.resources.getString(R.string.show_more)
                        } else {
                            showViews(findViewById<LinearLayout>(ViewIds.root_showmore))
                            findViewById<TextView>(ViewIds.hideShowMore).text =
                                this@PredictionActivity.resources.getString(R.string.hide)
                        }
                        val offset = findOffset(
                            findViewById<NestedScrollView>(ViewIds.root_scroll),
                            findViewById<TextView>(ViewIds.hideShowMore)
                        )
                        findViewById<NestedScrollView>(ViewIds.root_scroll).smoothScrollTo(0, offset)
                    } else if (v == findViewById<FrameLayout>(ViewIds.frameForecasts)) {
                        try {
                            val forecasts: List<Forecast>? = prediction.forecasts
                            if (forecasts != null) {
                                val own = forecasts.firstOrNull {
                                    it.own == 1
                                }
                                if (own != null) {
                                    showMessage(own.forecast?.substring(0, 1) ?: "")
                                }
                            }
                        } catch (e: java.lang.Exception) {
                        }
                    } else if (v == findViewById<Button>(ViewIds.btn_responsible_gaming)) {
                        // Opens ScreenWithTextActivity as an explicit component with the action
                        // string "responsible_gaming" and no data URI.
                        startActivity(
                            Intent(
                                "responsible_gaming",
                                null,
                                this@PredictionActivity,
                                ScreenWithTextActivity::class.java
                            )
                        )

                    }
                }
            }
        }
    }

    /**
     * init activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.prediction_layout)

        supportActionBar?.title = getString(R.string.prediction)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        try {
            //get prediction from intent extras
            prediction = (intent?.extras?.get("prediction") as? Prediction)!!
            // Runs before the layout choice, so statistics are counted even if a later step in
            // this try block fails.
            recordStatistics(prediction)

            // for express
            if (prediction.type == 3) {

                findViewById<FrameLayout>(R.id.today_prediction_card).apply {
                    setBackgroundResource(R.drawable.gradient_express)
                }
                findViewById<FrameLayout>(R.id.frame_logoCommandGuest).visibility = View.GONE
                findViewById<FrameLayout>(R.id.frame_logoCommandHome).visibility = View.GONE
                findViewById<FrameLayout>(R.id.frame_scope_command).visibility = View.GONE
                findViewById<FrameLayout>(R.id.frameForecasts).visibility = View.GONE

                findViewById<TextView>(R.id.tv_nameEvent).visibility = View.GONE

                findViewById<TextView>(R.id.title_express).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.root_total_rate).visibility = View.VISIBLE

                Glide.with(this).load(R.drawable.ball_image)
                    .into(findViewById<AppCompatImageView>(ViewIds.ball_image))

                val forecasts = prediction.forecasts
                if (!forecasts.isNullOrEmpty()) {
                    // The total rate shows the coefficient of the forecast marked own == 1, else
                    // the first forecast's coefficient, else "-" when there are no forecasts.
                    val ownForecast = forecasts.find { f ->
                        f.own == 1
                    }
                    if (ownForecast != null) {
                        findViewById<TextView>(R.id.rate_express_tv).text =
                            ownForecast.coefficient
                    } else
                        findViewById<TextView>(R.id.rate_express_tv).text =
                            forecasts[0].coefficient
                } else {
                    findViewById<TextView>(R.id.rate_express_tv).text = "-"
                }
            } else {

                findViewById<AppCompatImageView>(R.id.ball_image).visibility = View.GONE
                findViewById<FrameLayout>(R.id.frame_logoCommandGuest).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.frame_logoCommandHome).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.frame_scope_command).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.frameForecasts).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_nameEvent).visibility = View.VISIBLE
                findViewById<TextView>(R.id.title_express).visibility = View.GONE
                findViewById<LinearLayout>(R.id.root_total_rate).visibility = View.GONE
            }
        } catch (e: Exception) {
            if (ViewUtil.isRecoverableError(e)) {
                Crashlytics.logException(e)
            }

            Toast.makeText(
                this@PredictionActivity,
                this@PredictionActivity.resources.getString(R.string.load_predict_error),
                Toast.LENGTH_LONG
            ).show()

            finish()
            return
        }

        val type = prediction.type

        // Premium and express ids are recorded in the "ORDERS" preferences; standard predictions
        // are not.
        if (type == 2 || type == 3) {
            val sharedPreferences =
                this@PredictionActivity.getSharedPreferences("ORDERS", Context.MODE_PRIVATE)

            savePredictionOrder(prediction.id, type, sharedPreferences)
        }

        // Any type other than 2 or 3 is tracked as a standard view.
        when (type) {
            1 -> AnalyticsTracker.trackEvent("show_forecast_standart")
            2 -> AnalyticsTracker.trackEvent("show_forecast_premium")
            3 -> AnalyticsTracker.trackEvent("show_forecast_express")
            else -> AnalyticsTracker.trackEvent("show_forecast_standart")
        }

        // Read here, before the options menu is built after onCreate, and before showLoadedData
        // decides whether to wire the forecast card.
        isPreview = intent?.getBooleanExtra("isPreview", false) ?: false

        predictionRepo = DependencyProvider.getPredictionsRepo(this)
        val lang = SettingsRepo.getInstance(this).getCurrentLang()

        findViewById<TextView>(ViewIds.btn_all_comments).setOnClickListener(this)

        findViewById<Button>(ViewIds.new_comments_btn).setOnClickListener(this)
        findViewById<Button>(ViewIds.bookmkr_btn).setOnClickListener(this)

        // Starts the fetch. The bookmaker block below is filled from the Intent data while the
        // requests are still running.
        loadData(lang!!)

        // The bookmaker block appears only when there is at least one bookmaker and
        // userTicketCheck passes. It then shows the first bookmaker's name, description and icon.
        if (prediction.bookmaker.isNullOrEmpty() || !userTicketCheck()) {
            findViewById<LinearLayout>(ViewIds.reliable_bookmaker).visibility = View.GONE
        } else {
            val bookmaker = prediction.bookmaker!![0]

            findViewById<LinearLayout>(ViewIds.reliable_bookmaker).visibility = View.VISIBLE

            findViewById<TextView>(ViewIds.bookmkr_name).text = bookmaker.name
            findViewById<TextView>(ViewIds.bookmkr_desc).text = bookmaker.description

            try {
                Glide.with(this).load(bookmaker.icon)
                    .into(findViewById<AppCompatImageView>(ViewIds.bookmkr_img))
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * True only when the remote config value "ticketNot2" equals this exact fixed string. Any
     * other value, including the default when the value is unset, gives false.
     */
    private fun userTicketCheck(): Boolean {
        return mFirebaseRemoteConfig.getString("ticketNot2") == "P2z9gn"
    }

    //save type info about prediction in sharedPreferences
    private fun savePredictionOrder(
        id: Int,
        type: Int,
        sharedPreferences: SharedPreferences
    ) {

        if (type == 2) {

            val predOrderValue =
                sharedPreferences.getString(BaseActivity.PRED_PREM_ORDER_KEY, "")
            val out = StringBuilder(predOrderValue!!)


            // Wrapping both sides in ';' keeps partial matches out. Example: the stored value
            // "12;40" becomes ";12;40;", which does not contain ";4;", so id 4 is appended, giving
            // "12;40;4".
            val isAlready = (";$predOrderValue;").contains(";$id;")

            if (predOrderValue.isEmpty() || !isAlready) {
                // An empty list gets the id with no leading separator.
                if (predOrderValue.isNotEmpty())
                    out.append(";")
                out.append(id)
                val editor = sharedPreferences.edit()
                editor.putString(BaseActivity.PRED_PREM_ORDER_KEY, out.toString())
                // apply writes to disk in the background, and the new value is visible to later
                // reads at once.
                editor.apply()
            }


        } else {

            val predOrderValue =
                sharedPreferences.getString(BaseActivity.EXPRESS_ORDER_KEY, "")
            val out = StringBuilder(predOrderValue!!)

            // Same whole-id check as the premium branch, against the express list.
            val isAlready = (";$predOrderValue;").contains(";$id;")

            if (predOrderValue.isEmpty() || !isAlready) {
                if (predOrderValue.isNotEmpty())
                    out.append(";")
                out.append(id)
                val editor = sharedPreferences.edit()
                editor.putString(BaseActivity.EXPRESS_ORDER_KEY, out.toString())
                editor.apply()
            }


        }

    }

    /**
     * Preview mode inflates no menu but still returns true. Otherwise the first menu item's icon
     * is set once the saved-prediction lookup finishes, and the lookup is tied to the activity
     * lifecycle.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (!isPreview) {
            menuInflater.inflate(R.menu.prediction_menu, menu)

            lifecycleScope.launch {
                // A non-null result means the prediction is stored, which sets the saved icon and
                // isSaved.
                val predSaved = predictionRepo.getSavedPredictionAsync(prediction.id)
                if (predSaved != null) {
                    menu!!.getItem(0).setIcon(R.drawable.ic_saved)
                    isSaved = true
                } else {
                    menu!!.getItem(0).setIcon(R.drawable.ic_unsaved)
                    isSaved = false
                }
            }
        }
        return true
    }

    /**
     * The save item toggles the saved state based on isSaved. Any other item, or a null item, goes
     * through onBackPressed, which also runs the BoardFIAcademy check. The super result is
     * returned in every case.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem?): Boolean {
        if (menuItem != null && menuItem.itemId == R.id.save_prediction) {

            if (!isSaved) {
                // The flag and icon change only after savePrediction returns. A failure resets
                // both to unsaved and skips the analytics event.
                coroutineLauncher.launchOnUITryCatch({
                    predictionRepo.savePrediction(prediction)
                    isSaved = true
                    menuItem.setIcon(R.drawable.ic_saved)
                    AnalyticsTracker.trackEventWithParam(
                        "addToWatch",
                        JSONObject().put("id", prediction.id).toString()
                    )
                }, { t ->
                    if (ViewUtil.isRecoverableError(t)) {
                        Crashlytics.logException(t)
                    }
                    t.printStackTrace()
                    isSaved = false
                    menuItem.setIcon(R.drawable.ic_unsaved)
                })

            } else {
                // The removal is awaited, so the flag and icon switch to unsaved only after it
                // completes.
                coroutineLauncher.launchOnUITryCatch({
                    predictionRepo.removeFromSavedAsync(prediction).await()
                    isSaved = false
                    menuItem.setIcon(R.drawable.ic_unsaved)
                }, { t ->
                    if (ViewUtil.isRecoverableError(t)) {
                        Crashlytics.logException(t)
                    }
                    t.printStackTrace()
                    // A failed removal leaves the prediction saved, so the icon and flag stay saved.
                    isSaved = true
                    menuItem.setIcon(R.drawable.ic_saved)
                })
            }
        } else {
            this.onBackPressed()
        }

        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * The timer is cancelled before super.onDestroy so that no tick reaches the views afterwards.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // The comments section is hidden each time the screen becomes visible again, not just on
        // first creation.
        findViewById<FrameLayout>(ViewIds.root_comments).visibility = View.GONE

    }
}
