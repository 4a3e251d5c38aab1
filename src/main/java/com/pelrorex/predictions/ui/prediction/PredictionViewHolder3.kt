/*
 * Fills one prediction row in a RecyclerView list: team names and flags, league and kickoff date,
 * score, match status with a live countdown, up to three forecasts and a comment count. bind is
 * the entry point; it stores the prediction, then hands parts of it to bindScore, bindStatus and
 * bindForecasts. Afterwards it measures the content layout so the mask and background images match
 * its height. The prediction field and countDownTimer are shared across rebinds: bindStatus
 * cancels the old timer before starting a new one, and showCountdown writes only while the stored
 * prediction id still equals the id the timer was started with.
 */
package com.pelrorex.predictions.ui.prediction

import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.crashlytics.android.Crashlytics
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ViewIds
import com.pelrorex.predictions.data.local.model.Forecast
import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.data.local.model.Score
import com.pelrorex.predictions.util.ViewUtil

class PredictionViewHolder3(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The prediction currently bound to this holder. showCountdown compares its id with the
     * timer's id to drop ticks from a timer started for an earlier row.
     */
    private var prediction: Prediction? = null
    /**
     * The running countdown for the bound prediction, or null when no countdown was started; it is
     * replaced on every bindStatus call.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Lays out the three forecast slots from the list. With one or two forecasts the "own" badges
     * get 10 dp side margins; with three or more they get 4 dp so three fit. Entries past the
     * third are ignored.
     */
    private fun bindForecasts(forecasts: List<Forecast>?) {
        val smallMargins = ViewUtil.instance.dpToPx(4)
        val bigMargins = ViewUtil.instance.dpToPx(10)
        // Null and empty lists both remove all three slots from the layout.
        if(forecasts == null || forecasts.isEmpty()) {
            val forecast_1 = itemView.findViewById<FrameLayout>(ViewIds.forecast_layout_1)
            val forecast_2 = itemView.findViewById<FrameLayout>(ViewIds.forecast_layout_2)
            val forecast_3 = itemView.findViewById<FrameLayout>(ViewIds.forecast_layout_3)
            hide(forecast_1, forecast_2, forecast_3)
            return
        }
        when(forecasts.size) {
            // One forecast: only slot 1 is filled. Slot 2 is made INVISIBLE, so it still takes its
            // space, and slot 3 is GONE.
            1 -> {

                val param1 = itemView.findViewById<LinearLayout>(ViewIds.own1).layoutParams as FrameLayout.LayoutParams
                param1.setMargins(bigMargins, 0, bigMargins, 0)
                val param2 = itemView.findViewById<LinearLayout>(ViewIds.own2).layoutParams as FrameLayout.LayoutParams
                param2.setMargins(bigMargins, 0, bigMargins, 0)
                val param3 = itemView.findViewById<LinearLayout>(ViewIds.own3).layoutParams as FrameLayout.LayoutParams
                param3.setMargins(bigMargins, 0, bigMargins, 0)

                itemView.findViewById<TextView>(ViewIds.coefficient_1).text = forecasts[0].coefficient
                itemView.findViewById<TextView>(ViewIds.forecast_1).text = forecasts[0].forecast ?: ""

                // The "own" badge is shown only when the forecast's own value equals
                // Forecast.OUR_FORECAST; otherwise it is hidden, so a reused row does not keep an
                // old badge.
                if(forecasts[0].own == Forecast.OUR_FORECAST) {
                    show(itemView.findViewById<LinearLayout>(ViewIds.own1))
                } else {
                    hide(itemView.findViewById<LinearLayout>(ViewIds.own1))
                }

                val forecast_1 = itemView.findViewById<FrameLayout>(ViewIds.forecast_layout_1)
                show(forecast_1)
                val forecast_2 = itemView.findViewById<FrameLayout>(ViewIds.forecast_layout_2)
                setInvisible(forecast_2)
                val forecast_3 = itemView.findViewById<FrameLayout>(ViewIds.forecast_layout_3)
                hide(forecast_3)
            }

            // Two forecasts: slots 1 and 2 are filled and shown; slot 3 is removed.
            2 -> {

                val param1 = itemView.findViewById<LinearLayout>(ViewIds.own1).layoutParams as FrameLayout.LayoutParams
                param1.setMargins(bigMargins, 0, bigMargins, 0)
                val param2 = itemView.findViewById<LinearLayout>(ViewIds.own2).layoutParams as FrameLayout.LayoutParams
                param2.setMargins(bigMargins, 0, bigMargins, 0)
                val param3 = itemView.findViewById<LinearLayout>(ViewIds.own3).layoutParams as FrameLayout.LayoutParams
                param3.setMargins(bigMargins, 0, bigMargins, 0)

                itemView.findViewById<TextView>(ViewIds.coefficient_1).text = forecasts[0].coefficient
                itemView.findViewById<TextView>(ViewIds.forecast_1).text = forecasts[0].forecast ?: ""
                itemView.findViewById<TextView>(ViewIds.coefficient_2).text = forecasts[1].coefficient
                itemView.findViewById<TextView>(ViewIds.forecast_2).text = forecasts[1].forecast ?: ""

                if(forecasts[0].own == Forecast.OUR_FORECAST) {
                    show(itemView.findViewById<LinearLayout>(ViewIds.own1))
                } else {
                    hide(itemView.findViewById<LinearLayout>(ViewIds.own1))
                }
                if(forecasts[1].own == Forecast.OUR_FORECAST) {
                    show(itemView.findViewById<LinearLayout>(ViewIds.own2))
                } else {
                    hide(itemView.findViewById<LinearLayout>(ViewIds.own2))
                }

                val forecast_1 = itemView.findViewById<FrameLayout>(ViewIds.forecast_layout_1)
                val forecast_2 = itemView.findViewById<FrameLayout>(ViewIds.forecast_layout_2)
                show(forecast_1, forecast_2)
                val forecast_3 = itemView.findViewById<FrameLayout>(ViewIds.forecast_layout_3)
                hide(forecast_3)
            }
            else -> {

                val param1 = itemView.findViewById<LinearLayout>(ViewIds.own1).layoutParams as FrameLayout.LayoutParams
                param1.setMargins(smallMargins, 0, smallMargins, 0)
                val param2 = itemView.findViewById<LinearLayout>(ViewIds.own2).layoutParams as FrameLayout.LayoutParams
                param2.setMargins(smallMargins, 0, smallMargins, 0)
                val param3 = itemView.findViewById<LinearLayout>(ViewIds.own3).layoutParams as FrameLayout.LayoutParams
                param3.setMargins(smallMargins, 0, smallMargins, 0)

                itemView.findViewById<TextView>(ViewIds.coefficient_1).text = forecasts[0].coefficient
                itemView.findViewById<TextView>(ViewIds.forecast_1).text = forecasts[0].forecast ?: ""
                itemView.findViewById<TextView>(ViewIds.coefficient_2).text = forecasts[1].coefficient
                itemView.findViewById<TextView>(ViewIds.forecast_2).text = forecasts[1].forecast ?: ""
                itemView.findViewById<TextView>(ViewIds.coefficient_3).text = forecasts[2].coefficient
                itemView.findViewById<TextView>(ViewIds.forecast_3).text = forecasts[2].forecast ?: ""

                if(forecasts[0].own == Forecast.OUR_FORECAST) {
                    show(itemView.findViewById<LinearLayout>(ViewIds.own1))
                } else {
                    hide(itemView.findViewById<LinearLayout>(ViewIds.own1))
                }
                if(forecasts[1].own == Forecast.OUR_FORECAST) {
                    show(itemView.findViewById<LinearLayout>(ViewIds.own2))
                } else {
                    hide(itemView.findViewById<LinearLayout>(ViewIds.own2))
                }
                if(forecasts[2].own == Forecast.OUR_FORECAST) {
                    show(itemView.findViewById<LinearLayout>(ViewIds.own3))
                } else {
                    hide(itemView.findViewById<LinearLayout>(ViewIds.own3))
                }

                val forecast_1 = itemView.findViewById<FrameLayout>(ViewIds.forecast_layout_1)
                val forecast_2 = itemView.findViewById<FrameLayout>(ViewIds.forecast_layout_2)
                val forecast_3 = itemView.findViewById<FrameLayout>(ViewIds.forecast_layout_3)
                show(forecast_1, forecast_2, forecast_3)
            }
        }
    }

    /**
     * Writes the remaining time as HH:MM:SS into the status text and is called once per second by
     * the timer from bindStatus. Hours include whole days, so the hour part can exceed 23. For
     * example, 90061000 ms gives d=1, h=1, m=1, s=1, so hr=25 and the text is "25:01:01".
     */
    fun showCountdown(millis: Long, predictionId: Int) {
        // Zero is sent by the timer's onFinish and switches the row to the awaiting text instead
        // of "00:00:00", while the row still shows the timer's prediction.
        if(millis == 0L && prediction?.id == predictionId) {
            itemView.findViewById<TextView>(ViewIds.status_title).visibility = View.GONE
            itemView.findViewById<TextView>(ViewIds.status_text).text = itemView.context.getString(R.string.awaiting)
            return
        }
        // Every field below 10 gets a leading zero, so 3725000 ms (1 h 2 min 5 s) becomes
        // "01:02:05".
        val stringBuilder = StringBuilder()

        var t = millis
        val d = t / (24 * 60 * 60 * 1000) // days left
        t %= (24 * 60 * 60 * 1000)
        val h = t / (60 * 60 * 1000) // hours left
        t %= (60 * 60 * 1000)
        val m = t / (60 * 1000) // minutes left
        t %= (60 * 1000)
        val s = t/(1000) // seconds left

        val hr = h + d * 24
        if(hr < 10) {
            stringBuilder.append(0)
        }
        stringBuilder.append(hr)
        stringBuilder.append(":")

        if(m < 10) {
            stringBuilder.append(0)
        }
        stringBuilder.append(m)
        stringBuilder.append(":")

        if(s < 10) {
            stringBuilder.append(0)
        }
        stringBuilder.append(s)

        // the holder may have been rebound to another prediction while the timer runs
        if(prediction != null) {
            if(prediction?.id == predictionId) {
                itemView.findViewById<TextView>(ViewIds.status_text).text = stringBuilder.toString()
            }
        }
    }

    /**
     * Binds a prediction, or clears parts of the row when it is null. The field is set first,
     * because timers started in bindStatus check it on every tick. disableTextClick hides the
     * comment counter.
     */
    fun bind(prediction: Prediction?, disableTextClick: Boolean) {
        this.prediction = prediction
        // The mask image is asked for a new layout because its height is set again at the end of
        // this method.
        itemView.findViewById<AppCompatImageView>(ViewIds.mask_prediction).requestLayout()
        if (prediction != null) {
            try{
                // A missing home team is logged with the prediction id, and the name field is
                // cleared.
                itemView.findViewById<TextView>(ViewIds.team_name_1).text = prediction.home_team!!.name
            } catch (throwable: Throwable) { itemView.findViewById<TextView>(ViewIds.team_name_1).text = ""; Crashlytics.log("Error home_team.name ${prediction.id}") }
            try{
                itemView.findViewById<TextView>(ViewIds.team_name_2).text = prediction.guest_team!!.name
            } catch (throwable: Throwable) { itemView.findViewById<TextView>(ViewIds.team_name_2).text = ""; Crashlytics.log("Error guest_team.name ${prediction.id}") }

            // Flag loading errors are swallowed, and a missing team clears the flag image.
            try {
                Glide.with(itemView.context)
                    .load(prediction.home_team!!.flag)
                    .into(itemView.findViewById<AppCompatImageView>(ViewIds.flag_1))
            } catch(ex: Exception) { itemView.findViewById<AppCompatImageView>(ViewIds.flag_1).setImageDrawable(null) }


            try {
                Glide.with(itemView.context)
                    .load(prediction.guest_team!!.flag)
                    .into(itemView.findViewById<AppCompatImageView>(ViewIds.flag_2))
            } catch(ex: Exception) { itemView.findViewById<AppCompatImageView>(ViewIds.flag_2).setImageDrawable(null) }

            // The calls below run only after the non-null check above, so their safe-calls and
            // fallbacks never take the null branch.
            itemView.findViewById<TextView>(ViewIds.league_name).text = prediction?.league_name ?: ""
            // Day and time are both taken from start_time and formatted separately as "dd.MM" and
            // "HH:mm"; a missing start_time is passed on as an empty string.
            itemView.findViewById<TextView>(ViewIds.match_day).text = ViewUtil.instance.convertDateFormat(prediction?.start_time ?: "", "dd.MM")
            itemView.findViewById<TextView>(ViewIds.match_time).text = ViewUtil.instance.convertDateFormat(prediction?.start_time ?: "", "HH:mm")

            // scoreExtra is passed alongside the main score and shown in brackets when present.
            bindScore(prediction?.score, prediction?.scoreExtra)
            // status and start_time are asserted non-null here, outside any try block, so a null
            // in either throws out of bind.
            bindStatus(prediction?.status!!, prediction?.start_time!!, prediction!!.id)

            bindForecasts(prediction?.forecasts)

            // A prediction without its own background falls back to the bundled bg_prediction
            // drawable; Glide loads either one into match_image.
            val image = this.prediction!!.background ?: R.drawable.bg_prediction
            val isLoad = Glide.with(itemView.context).load(image).into(itemView.findViewById<AppCompatImageView>(ViewIds.match_image))

            // A null result from Glide's into call is only logged, and binding goes on.
            if(isLoad == null)  {
                Crashlytics.log("Prediction is null")
            }
        } else {
            Crashlytics.log("Prediction is null")
        }
        // Measures the content layout at the full screen width with an unspecified height to get
        // its natural height. Both overlay images are then given that height so they cover the
        // whole row. This runs even when the prediction is null.
        val predictionLinear = itemView.findViewById<LinearLayout>(ViewIds.prediction_linear)
        predictionLinear.measure(View.MeasureSpec.makeMeasureSpec(itemView.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        itemView.findViewById<AppCompatImageView>(ViewIds.mask_prediction)
            .layoutParams.height = itemView.findViewById<LinearLayout>(ViewIds.prediction_linear).measuredHeight
        itemView.findViewById<AppCompatImageView>(ViewIds.match_image)
            .layoutParams.height = itemView.findViewById<LinearLayout>(ViewIds.prediction_linear).measuredHeight

        if (this.prediction != null) {
            val countComments = this.prediction!!.countComments
            // The counter appears only when there is at least one comment and text clicks are
            // enabled. The label uses a plural resource selected by the count, so 1 and 5 can get
            // different words.
            if(countComments > 0 && !disableTextClick) {
                itemView.findViewById<LinearLayout>(ViewIds.count_comments_root).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.count_num_comments).text = countComments.toString()
                itemView.findViewById<TextView>(ViewIds.count_num_comments_description).text = itemView.resources.getQuantityString(R.plurals.n_comments_plurals, countComments)
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.count_comments_root).visibility = View.GONE
            }
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.count_comments_root).visibility = View.GONE
        }
    }

    /**
     * Shows the goals and dims the losing side. When scoreExtra exists, each side reads as
     * main(extra); for example, home 2 with extra 4 shows "2(4)". Without a score, both goal
     * fields are removed.
     */
    fun bindScore(score: Score?, scoreExtra: Score?) {
        if (score != null) {
            itemView.findViewById<TextView>(ViewIds.team_1_goals).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.team_2_goals).visibility = View.VISIBLE
            if(scoreExtra != null) {
                itemView.findViewById<TextView>(ViewIds.team_1_goals).text = "${score.home}(${scoreExtra.home})"
                itemView.findViewById<TextView>(ViewIds.team_2_goals).text = "${score.guest}(${scoreExtra.guest})"
            } else {
                itemView.findViewById<TextView>(ViewIds.team_1_goals).text = "${score.home}"
                itemView.findViewById<TextView>(ViewIds.team_2_goals).text = "${score.guest}"
            }
        } else {
            itemView.findViewById<TextView>(ViewIds.team_1_goals).visibility = View.GONE
            itemView.findViewById<TextView>(ViewIds.team_2_goals).visibility = View.GONE
        }

        // A winner keeps full opacity and the loser drops to 0.7. For example, home 3 and guest 1
        // dims team 2. A draw or a missing score resets all four views to 1.0, so alpha from a
        // previous binding does not carry over.
        if(score != null && score.home != score.guest) {
            if(score.home > score.guest) {
                itemView.findViewById<TextView>(ViewIds.team_name_1).alpha = 1.0f
                itemView.findViewById<TextView>(ViewIds.team_1_goals).alpha = 1.0f
                itemView.findViewById<TextView>(ViewIds.team_name_2).alpha = 0.7f
                itemView.findViewById<TextView>(ViewIds.team_2_goals).alpha = 0.7f
            } else if(score.home < score.guest) {
                itemView.findViewById<TextView>(ViewIds.team_name_1).alpha = 0.7f
                itemView.findViewById<TextView>(ViewIds.team_1_goals).alpha = 0.7f
                itemView.findViewById<TextView>(ViewIds.team_name_2).alpha = 1.0f
                itemView.findViewById<TextView>(ViewIds.team_2_goals).alpha = 1.0f
            }
        } else {
            itemView.findViewById<TextView>(ViewIds.team_name_1).alpha = 1.0f
            itemView.findViewById<TextView>(ViewIds.team_1_goals).alpha = 1.0f
            itemView.findViewById<TextView>(ViewIds.team_name_2).alpha = 1.0f
            itemView.findViewById<TextView>(ViewIds.team_2_goals).alpha = 1.0f
        }
    }

    /**
     * Decides between "completed", a live countdown and "awaiting". Every status other than the
     * literal "unknown" counts as completed.
     */
    fun bindStatus(status: String, startTime: String, predictionId: Int) {
        // The timer of the row this holder showed before stops here.
        countDownTimer?.cancel()
        if (status != "unknown") {
            itemView.findViewById<TextView>(ViewIds.status_title).visibility = View.GONE
            itemView.findViewById<TextView>(ViewIds.status_text).text = "" + itemView.context.getString(R.string.match_completed)
        } else {
            // start_time is parsed with the "yyyy-MM-dd HH:mm" pattern, and only a start still in
            // the future starts a timer.
            val startMillis = ViewUtil.instance.parseDateToMillis(startTime, "yyyy-MM-dd HH:mm")
            val differenceTimeMillis = startMillis - System.currentTimeMillis()
            if(differenceTimeMillis > 0) {
                itemView.findViewById<TextView>(ViewIds.status_title).visibility = View.VISIBLE
                // Ticks every 1000 ms for the time left. For example, a kickoff 10 minutes away
                // gives a 600000 ms timer and about 600 onTick calls into showCountdown.
                countDownTimer = object : CountDownTimer(differenceTimeMillis, 1000) {
                    override fun onFinish() {
                        // Sending 0 with the same id makes showCountdown switch to the awaiting
                        // text, provided the row still shows this prediction.
                        showCountdown(0, predictionId)
                        cancel()
                    }
                    override fun onTick(millisUntilFinished: Long) {
                        showCountdown(millisUntilFinished, predictionId)
                    }
                }.start()
            } else {
                // A kickoff now or in the past shows the awaiting text at once, without a timer.
                itemView.findViewById<TextView>(ViewIds.status_text).text = itemView.context.getString(R.string.awaiting)
                itemView.findViewById<TextView>(ViewIds.status_title).visibility = View.GONE
            }
        }
    }

    /**
     * GONE removes each given view from the layout, so the remaining views take up its space.
     */
    fun hide(vararg view: View) {
        for(v in view) {
            v.visibility = View.GONE
        }
    }

    /**
     * INVISIBLE hides each given view but keeps its space, which holds the single-forecast layout
     * in place.
     */
    fun setInvisible(vararg view: View) {
        for(v in view) {
            v.visibility = View.INVISIBLE
        }
    }

    /**
     * Makes each given view visible again; it is used to undo hide and setInvisible from an
     * earlier binding of this reused holder.
     */
    fun show(vararg view: View) {
        for(v in view) {
            v.visibility = View.VISIBLE
        }
    }

}
