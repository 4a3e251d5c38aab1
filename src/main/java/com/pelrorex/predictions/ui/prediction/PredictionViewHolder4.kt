/*
 * Fills one RecyclerView row for a match prediction: teams, flags, kickoff date and time,
 * background, score, comment counter, up to three forecast slots and a status area. bind stores
 * the prediction, fills the fixed fields, resets the goal views' visibility and alpha, then calls
 * bindStatus. bindStatus picks the button label and status content from the status, purchase and
 * viewed flags, and for status "unknown" calls startCountdown. The countdown runs a per-holder
 * CountDownTimer whose ticks go through updateTimer, which writes only while the holder still
 * stores the prediction with the timer's id. bindForecasts lays out the forecast slots with
 * margins chosen by count, using the small visibility helpers at the end.
 */
package com.pelrorex.predictions.ui.prediction

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ViewIds
import com.pelrorex.predictions.data.local.model.Forecast
import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.util.PriceTestConfig
import com.pelrorex.predictions.util.ViewUtil

/**
 * Keeps two pieces of state between calls: the prediction last passed to bind and the running
 * countdown. Each bind overwrites the stored prediction, and every path through bindStatus cancels
 * any timer left from earlier content before a new one may start.
 */
class PredictionViewHolder4(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Null until the first bind. updateTimer compares its id with the id captured by the timer, so
     * only bind decides which timer may write to the views, not bindStatus or startCountdown
     * called alone.
     */
    private var prediction: Prediction? = null
    /**
     * Turns the remaining milliseconds into an hours:minutes:seconds string and writes it into
     * both the premium timer text and the status text; it is called from the CountDownTimer
     * callbacks built in startCountdown.
     */
    fun updateTimer(millisLeft: Long, predictionId: Int) {
        // onFinish passes 0, so this branch is the end of the countdown. It replaces the clock
        // with the awaiting text. Before bind has run, or once the holder shows another
        // prediction, the zero value is formatted as 00:00:00 instead and dropped below.
        if (millisLeft == 0L && prediction?.id == predictionId) {
            itemView.findViewById<TextView>(ViewIds.status_title).hide()
            val statusText = itemView.findViewById<TextView>(ViewIds.status_text)
            statusText.text = itemView.context.getString(R.string.awaiting)
        } else {
            val time = StringBuilder()
            // Days are split off and then folded back into the hours, so no day part is shown and
            // hours can exceed 24. Example: 90,061,000 ms gives days 1 and remainder 3,661,000, so
            // hours are 24 + 1 = 25, then minutes 1 and seconds 1, printed as 25:01:01.
            val days = (millisLeft / (1000 * 60 * 60 * 24)).toInt()
            var tmp = millisLeft % (1000 * 60 * 60 * 24)
            val hours = (24 * days + tmp / (1000 * 60 * 60))
            tmp %= 1000 * 60 * 60
            val minutes = tmp / (1000 * 60)
            tmp %= 1000 * 60
            val seconds = tmp / 1000
            // A leading zero is added only below 10, so each field has at least two digits; hours
            // of 100 or more print with three.
            if (hours < 10) time.append(0)
            time.append(hours).append(":")
            if (minutes < 10) time.append(0)
            time.append(minutes).append(":")
            if (seconds < 10) time.append(0)
            time.append(seconds)
            // The timer keeps the id of the prediction it was started for; if the holder has since
            // been bound to another prediction, the formatted string is dropped and no view
            // changes.
            if (prediction?.id == predictionId) {
                val timeView = itemView.findViewById<TextView>(ViewIds.time_for_premium_tv)
                timeView.text = time
                val statusText = itemView.findViewById<TextView>(ViewIds.status_text)
                statusText.text = time
            }
        }
    }

    /**
     * Created only in startCountdown when the start time lies ahead. It is cancelled there before
     * any replacement, and in bindStatus for any status other than "unknown".
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Status "unknown" is handled as the pre-result state: it shows either the forecasts
     * (purchased) or the premium timer block (not purchased), then always starts the countdown.
     * Any other status stops the timer and shows the completed state. This relies on bind having
     * reset the goal visibility and alpha first, because the completed branch only shows and dims
     * views and never restores them.
     */
    fun bindStatus(prediction: Prediction) {
        val forecasts = prediction.forecasts
        // The coefficient chosen is the last of the first three forecasts whose own flag is 1,
        // since later matches overwrite earlier ones; with no own forecast the first one is shown,
        // as in the express row. Entries past the third are never inspected.
        itemView.findViewById<TextView>(ViewIds.rate_express_tv)?.text = forecasts?.firstOrNull()?.coefficient ?: "-"
        // The null-or-empty branch also smart-casts forecasts to a non-null list, which lets the
        // later branches read size and indexes without checks.
        when {
            forecasts.isNullOrEmpty() -> {
                itemView.findViewById<TextView>(ViewIds.rate_express_tv)?.text = "-"
            }

            forecasts.size == 1 -> {
                itemView.findViewById<TextView>(ViewIds.rate_express_tv)?.text =
                    forecasts[0].coefficient

            }

            forecasts.size == 2 -> {
                if (forecasts[0].own == Forecast.OUR_FORECAST) {
                    itemView.findViewById<TextView>(ViewIds.rate_express_tv)?.text =
                        forecasts[0].coefficient

                }
                if (forecasts[1].own == Forecast.OUR_FORECAST) {
                    itemView.findViewById<TextView>(ViewIds.rate_express_tv)?.text =
                        forecasts[1].coefficient
                }
            }

            else -> {
                if (forecasts[0].own == Forecast.OUR_FORECAST) {
                    itemView.findViewById<TextView>(ViewIds.rate_express_tv)?.text =
                        forecasts[0].coefficient
                }
                if (forecasts[1].own == Forecast.OUR_FORECAST) {
                    itemView.findViewById<TextView>(ViewIds.rate_express_tv)?.text =
                        forecasts[1].coefficient
                }
                if (forecasts[2].own == Forecast.OUR_FORECAST) {
                    itemView.findViewById<TextView>(ViewIds.rate_express_tv)?.text =
                        forecasts[2].coefficient
                }
            }
        }
        if (prediction.status == "unknown") {
            if (prediction.purchased) {
                itemView.findViewById<AppCompatButton>(ViewIds.open_button).text =
                    itemView.context.getString(R.string.read_prediction)
                itemView.findViewById<LinearLayout>(ViewIds.status_layout).show()
                itemView.findViewById<FrameLayout>(ViewIds.time_for_premium_layout).hide()
                bindForecasts(prediction.forecasts)
            } else {
                // Label priority for an unpurchased prediction: a positive
                // Prediction.BONUSES_COUNT wins; otherwise price type "whiteDiscount" gives the
                // discount label. Otherwise the discount label is still used while the price test
                // is on and fewer than saleTime milliseconds have passed since
                // PriceTestConfig.startTime; in every other case the check-rate label is used.
                // Example: with the test on, startTime 10 minutes ago and saleTime 15 minutes, the
                // discount label shows. A bind six minutes later shows check-rate, because the
                // label is only recomputed on bind.
                itemView.findViewById<AppCompatButton>(ViewIds.open_button).text =
                    if (Prediction.BONUSES_COUNT > 0) itemView.context.getString(R.string.buy_for_bonus) else
                        itemView.context.getString(
                            when (prediction.price_type) {
                                "whiteDiscount" -> R.string.discount_on_forecast
                                else -> if (PriceTestConfig.isPriceTest &&
                                    System.currentTimeMillis() - PriceTestConfig.startTime <
                                    PriceTestConfig.saleTime
                                )
                                    R.string.discount_on_forecast
                                else R.string.check_rate
                            }
                        )
                // The unpurchased case hides the status area and all three forecast slots directly
                // instead of going through bindForecasts, and shows the premium timer block in
                // their place.
                itemView.findViewById<LinearLayout>(ViewIds.status_layout).hide()
                itemView.findViewById<FrameLayout>(ViewIds.forecast_layout_1)?.hide()
                itemView.findViewById<FrameLayout>(ViewIds.forecast_layout_2)?.hide()
                itemView.findViewById<FrameLayout>(ViewIds.forecast_layout_3)?.hide()
                itemView.findViewById<FrameLayout>(ViewIds.time_for_premium_layout).show()
            }
            // Runs after the button label is set. When the start time has already passed,
            // startCountdown therefore replaces that label with the awaiting-result text.
            startCountdown(prediction.start_time, prediction.id)
        } else {
            // Cancelling here stops ticks from an earlier pre-result binding of this holder; the
            // field keeps its reference.
            countDownTimer?.cancel()
            itemView.findViewById<FrameLayout>(ViewIds.time_for_premium_layout).hide()
            bindForecasts(prediction.forecasts)
            // Viewed shows the goals and dims the losing side. Not viewed keeps the goals hidden,
            // as bind left them, and offers the view-result action.
            if (prediction.resultIsViewed) {
                val button = itemView.findViewById<AppCompatButton>(ViewIds.open_button)
                button.text = itemView.context.getString(R.string.read_premium_prediction)
                itemView.findViewById<TextView>(ViewIds.team_1_goals)?.show()
                itemView.findViewById<TextView>(ViewIds.team_2_goals)?.show()
                if (prediction.score != null) {
                    // The losing side's name and goals drop to 0.7 alpha; for example, home 2 and
                    // guest 1 dims team 2. A draw or a null score leaves both sides at full alpha.
                    if (prediction.score!!.home > prediction.score!!.guest) {
                        itemView.findViewById<TextView>(ViewIds.team_name_2)?.alpha = 0.7f
                        itemView.findViewById<TextView>(ViewIds.team_2_goals)?.alpha = 0.7f
                    } else if (prediction.score!!.home < prediction.score!!.guest) {
                        itemView.findViewById<TextView>(ViewIds.team_name_1)?.alpha = 0.7f
                        itemView.findViewById<TextView>(ViewIds.team_1_goals)?.alpha = 0.7f
                    }
                }
                itemView.findViewById<LinearLayout>(ViewIds.status_layout).show()
                itemView.findViewById<TextView>(ViewIds.status_title).hide()
                val statusText = itemView.findViewById<TextView>(ViewIds.status_text)
                statusText.text = itemView.context.getString(R.string.match_completed)


            } else {
                itemView.findViewById<TextView>(ViewIds.status_title).hide()
                itemView.findViewById<LinearLayout>(ViewIds.status_layout).show()
                val statusText = itemView.findViewById<TextView>(ViewIds.status_text)
                statusText.text = itemView.context.getString(R.string.match_completed)
                itemView.findViewById<AppCompatButton>(ViewIds.open_button).text =
                    itemView.context.getString(R.string.view_result)


            }

        }
    }


    /**
     * Storing the prediction first matters: the timer started through bindStatus is accepted by
     * updateTimer only if this field already holds the same id. hideComments suppresses the
     * comment counter even when comments exist.
     */
    fun bind(prediction: Prediction, hideComments: Boolean) {
        this.prediction = prediction

        itemView.findViewById<TextView>(ViewIds.team_name_1)?.text = prediction.home_team.name
        itemView.findViewById<TextView>(ViewIds.team_name_2)?.text = prediction.guest_team.name
        itemView.findViewById<AppCompatImageView>(ViewIds.flag_1)?.let {
            Glide.with(itemView.context).load(prediction.home_team.flag).into(
                it
            )
        }
        itemView.findViewById<AppCompatImageView>(ViewIds.flag_2)?.let {
            Glide.with(itemView.context).load(prediction.guest_team.flag).into(
                it
            )
        }

        itemView.findViewById<TextView>(ViewIds.league_name)?.text = prediction.league_name
        itemView.findViewById<TextView>(ViewIds.match_day).text =
            ViewUtil.instance.convertDateFormat(prediction.start_time, "dd.MM")
        itemView.findViewById<TextView>(ViewIds.match_time).text =
            ViewUtil.instance.convertDateFormat(prediction.start_time, "HH:mm")
        // A null background falls back to the bundled R.drawable.bg_prediction, so every bind
        // issues a load into match_image.
        Glide.with(itemView.context).load(prediction.background ?: R.drawable.bg_prediction)
            .into(itemView.findViewById<AppCompatImageView>(ViewIds.match_image))
        // With an extra score, each goal view shows the main score followed by the extra value in
        // brackets; for example, home 2 with extra home 3 gives "2(3)". The views are hidden a few
        // lines below, and only the viewed completed branch of bindStatus shows them.
        if (prediction.score != null && prediction.scoreExtra != null) {
            itemView.findViewById<TextView>(ViewIds.team_1_goals)?.text =
                "${prediction.score!!.home}(${prediction.scoreExtra?.home})"
            itemView.findViewById<TextView>(ViewIds.team_2_goals)?.text =
                "${prediction.score!!.guest}(${prediction.scoreExtra?.guest})"

        } else if (prediction.score != null) {
            itemView.findViewById<TextView>(ViewIds.team_1_goals)?.text =
                "${prediction.score!!.home}"
            itemView.findViewById<TextView>(ViewIds.team_2_goals)?.text =
                "${prediction.score!!.guest}"
        }
        // Resets visibility and alpha that bindStatus may have changed for this recycled row's
        // previous prediction. This must run before bindStatus, which only shows goals and lowers
        // alpha, so without it the row would keep the last row's dimming.
        itemView.findViewById<TextView>(ViewIds.team_1_goals)?.hide()
        itemView.findViewById<TextView>(ViewIds.team_2_goals)?.hide()
        itemView.findViewById<TextView>(ViewIds.team_name_1)?.alpha = 1f
        itemView.findViewById<TextView>(ViewIds.team_name_2)?.alpha = 1f
        itemView.findViewById<TextView>(ViewIds.team_1_goals)?.alpha = 1f
        itemView.findViewById<TextView>(ViewIds.team_2_goals)?.alpha = 1f
        bindStatus(prediction)
        // The number and its plural word are separate views; the plural form is chosen by
        // getQuantityString with the count as the quantity and no format arguments.
        if (prediction.countComments > 0 && !hideComments) {
            itemView.findViewById<LinearLayout>(ViewIds.count_comments_root).show()
            itemView.findViewById<TextView>(ViewIds.count_num_comments).text =
                "${prediction.countComments}"
            itemView.findViewById<TextView>(ViewIds.count_num_comments_description).text =
                itemView.resources.getQuantityString(
                    R.plurals.n_comments_plurals,
                    prediction.countComments
                )
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.count_comments_root).hide()
        }
    }


    /**
     * Called from bindStatus for status "unknown". It either starts a one-second countdown to the
     * start time or, if that time is already reached, switches the row to the awaiting state;
     * predictionId is captured by the timer and checked in updateTimer.
     */
    fun startCountdown(time: String, predictionId: Int) {
        // The pre-match background and white status text apply on both paths below, including the
        // awaiting one.
        itemView.findViewById<LinearLayout>(ViewIds.status_layout).setBackgroundResource(R.drawable.state_bg_before)
        itemView.findViewById<TextView>(ViewIds.status_text).setTextColor(Color.WHITE)

        // The start time is parsed with minute precision, so the countdown ends at the start of
        // the stated minute.
        val startTime = ViewUtil.instance.parseDateToMillis(
            time, "yyyy-MM-dd HH:mm"
        )
        val currentTime = System.currentTimeMillis()
        // Example: a start of 18:00 with the clock at 17:58:30 gives 90,000 ms, so the timer runs
        // from about 00:01:30. A start of 17:58 gives a negative difference and the awaiting
        // branch, and a difference of exactly 0 also goes there.
        val diffInMillis = startTime - currentTime

        if (diffInMillis > 0) {
            itemView.findViewById<TextView>(ViewIds.status_title).show()
            countDownTimer?.cancel()
            countDownTimer = null // Очистить таймер
            // The old timer is cancelled before the new one is assigned, so only one timer per
            // holder ticks at a time.
            countDownTimer = object : CountDownTimer(diffInMillis, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    updateTimer(millisUntilFinished, predictionId)
                }

                override fun onFinish() {
                    // Reporting 0 sends updateTimer into its end branch, which replaces the clock
                    // with the awaiting text.
                    updateTimer(0, predictionId)
                    cancel()
                }

            }
            countDownTimer?.start()
        } else {
            // The premium timer block is hidden, and both the status text and the button switch to
            // the awaiting texts, replacing the label bindStatus set just before.
            countDownTimer?.cancel()
            countDownTimer = null // Очистить таймер
            itemView.findViewById<FrameLayout>(ViewIds.time_for_premium_layout).hide()
            itemView.findViewById<TextView>(ViewIds.status_text).text =
                itemView.context.getString(R.string.awaiting)
            itemView.findViewById<TextView>(ViewIds.status_title).hide()
            itemView.findViewById<AppCompatButton>(ViewIds.open_button).text =
                itemView.context.getString(R.string.awaiting_result)
        }
    }

    /**
     * Fills up to three forecast slots and sets the own-marker margins by count: 10 dp for one or
     * two forecasts, 4 dp for three or more. Entries past the third are never read. Unpurchased
     * predictions do not come here; bindStatus hides their slots directly.
     */
    private fun bindForecasts(forecasts: List<Forecast>?) {
        val margin4 = ViewUtil.instance.dpToPx(4)
        val margin10 = ViewUtil.instance.dpToPx(10)

        if (forecasts.isNullOrEmpty()) {
            hide(itemView.findViewById(ViewIds.forecast_layout_1), itemView.findViewById(ViewIds.forecast_layout_2), itemView.findViewById(ViewIds.forecast_layout_3))
        } else {
            // Each branch sets the margins of all three own markers, including slots it hides, so
            // a slot shown later does not keep margins from an earlier layout of this row.
            when (forecasts.size) {
                2 -> {
                    itemView.findViewById<LinearLayout>(ViewIds.own1)?.layoutParams<FrameLayout.LayoutParams> {
                        setMargins(margin10, 0, margin10, 0)
                    }
                    itemView.findViewById<LinearLayout>(ViewIds.own2)?.layoutParams<FrameLayout.LayoutParams> {
                        setMargins(margin10, 0, margin10, 0)
                    }
                    itemView.findViewById<LinearLayout>(ViewIds.own3)?.layoutParams<FrameLayout.LayoutParams> {
                        setMargins(margin10, 0, margin10, 0)
                    }

                    itemView.findViewById<TextView>(ViewIds.coefficient_1)?.text = forecasts[0].coefficient
                    itemView.findViewById<TextView>(ViewIds.forecast_1)?.text = forecasts[0].forecast ?: ""

                    itemView.findViewById<TextView>(ViewIds.coefficient_2)?.text = forecasts[1].coefficient
                    itemView.findViewById<TextView>(ViewIds.forecast_2)?.text = forecasts[1].forecast ?: ""

                    // Each own marker is shown when its forecast's own equals
                    // Forecast.OUR_FORECAST and hidden otherwise, so marker state from earlier
                    // content is overwritten for every slot in use.
                    if (forecasts[0].own == Forecast.OUR_FORECAST) itemView.findViewById<LinearLayout>(ViewIds.own1)?.show() else itemView.findViewById<LinearLayout>(ViewIds.own1)?.hide()
                    if (forecasts[1].own == Forecast.OUR_FORECAST) itemView.findViewById<LinearLayout>(ViewIds.own2)?.show() else itemView.findViewById<LinearLayout>(ViewIds.own2)?.hide()

                    show(itemView.findViewById(ViewIds.forecast_layout_1), itemView.findViewById(ViewIds.forecast_layout_2))
                    itemView.findViewById<FrameLayout>(ViewIds.forecast_layout_3)?.hide()
                }
                1 -> {
                    itemView.findViewById<LinearLayout>(ViewIds.own1)?.layoutParams<FrameLayout.LayoutParams> {
                        setMargins(margin10, 0, margin10, 0)
                    }
                    itemView.findViewById<LinearLayout>(ViewIds.own2)?.layoutParams<FrameLayout.LayoutParams> {
                        setMargins(margin10, 0, margin10, 0)
                    }
                    itemView.findViewById<LinearLayout>(ViewIds.own3)?.layoutParams<FrameLayout.LayoutParams> {
                        setMargins(margin10, 0, margin10, 0)
                    }

                    itemView.findViewById<TextView>(ViewIds.coefficient_1)?.text = forecasts[0].coefficient
                    itemView.findViewById<TextView>(ViewIds.forecast_1)?.text = forecasts[0].forecast ?: ""

                    if (forecasts[0].own == Forecast.OUR_FORECAST) itemView.findViewById<LinearLayout>(ViewIds.own1)?.show() else itemView.findViewById<LinearLayout>(ViewIds.own1)?.hide()

                    show(itemView.findViewById(ViewIds.forecast_layout_1))
                    // The second slot is made INVISIBLE rather than GONE so it still takes its
                    // space in the layout, while the third slot is removed entirely.
                    makeInvisible(itemView.findViewById(ViewIds.forecast_layout_2))
                    hide(itemView.findViewById(ViewIds.forecast_layout_3))
                }
                else -> {
                    // Three or more forecasts use the 4 dp margin, and only indexes 0 to 2 are
                    // displayed.
                    itemView.findViewById<LinearLayout>(ViewIds.own1)?.layoutParams<FrameLayout.LayoutParams> {
                        setMargins(margin4, 0, margin4, 0)
                    }
                    itemView.findViewById<LinearLayout>(ViewIds.own2)?.layoutParams<FrameLayout.LayoutParams> {
                        setMargins(margin4, 0, margin4, 0)
                    }
                    itemView.findViewById<LinearLayout>(ViewIds.own3)?.layoutParams<FrameLayout.LayoutParams> {
                        setMargins(margin4, 0, margin4, 0)
                    }

                    itemView.findViewById<TextView>(ViewIds.coefficient_1)?.text = forecasts[0].coefficient
                    itemView.findViewById<TextView>(ViewIds.forecast_1)?.text = forecasts[0].forecast ?: ""

                    itemView.findViewById<TextView>(ViewIds.coefficient_2)?.text = forecasts[1].coefficient
                    itemView.findViewById<TextView>(ViewIds.forecast_2)?.text = forecasts[1].forecast ?: ""

                    itemView.findViewById<TextView>(ViewIds.coefficient_3)?.text = forecasts[2].coefficient
                    itemView.findViewById<TextView>(ViewIds.forecast_3)?.text = forecasts[2].forecast ?: ""

                    if (forecasts[0].own == Forecast.OUR_FORECAST) itemView.findViewById<LinearLayout>(ViewIds.own1)?.show() else itemView.findViewById<LinearLayout>(ViewIds.own1)?.hide()
                    if (forecasts[1].own == Forecast.OUR_FORECAST) itemView.findViewById<LinearLayout>(ViewIds.own2)?.show() else itemView.findViewById<LinearLayout>(ViewIds.own2)?.hide()
                    if (forecasts[2].own == Forecast.OUR_FORECAST) itemView.findViewById<LinearLayout>(ViewIds.own3)?.show() else itemView.findViewById<LinearLayout>(ViewIds.own3)?.hide()

                    show(itemView.findViewById(ViewIds.forecast_layout_1), itemView.findViewById(ViewIds.forecast_layout_2), itemView.findViewById(ViewIds.forecast_layout_3))
                }
            }
        }
    }

    /**
     * Take several nullable views because the findViewById lookups here may return null; null
     * entries are skipped. A call with a receiver resolves to the private View.hide extension,
     * while a bare call with arguments resolves to this member.
     */
    fun hide(vararg views: View?) {
        for (view in views) {
            view?.visibility = View.GONE
        }
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike the GONE used by hide.
     */
    fun makeInvisible(vararg views: View?) {
        for (view in views) {
            view?.visibility = View.INVISIBLE
        }
    }

    fun show(vararg views: View?) {
        for (view in views) {
            view?.visibility = View.VISIBLE
        }
    }

// Вспомогательные функции
    private fun View.hide() {
        visibility = View.GONE
    }

    private fun View.show() {
        visibility = View.VISIBLE
    }

    // Вспомогательная функция для изменения параметров макета
    private inline fun <reified T : ViewGroup.LayoutParams> View.layoutParams(block: T.() -> Unit) {
        // Inside this extension, the bare name layoutParams reads the View property rather than
        // this function. The reified check runs the block only when the params are of type T and
        // otherwise does nothing. The block changes the existing params object in place without
        // assigning it back to the view.
        if (layoutParams is T) block(layoutParams as T)
    }

}
