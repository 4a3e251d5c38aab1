/*
 * Fills one RecyclerView row from a Prediction: kick-off day and time, a ball image, a status
 * block with an action button, a coefficient and an optional comment counter. bind stores the
 * prediction and then calls renderStatus. For status "unknown", renderStatus starts this holder's
 * CountDownTimer; for any other status it cancels the timer and shows the completed state. Each
 * timer tick goes through updateCountdown, which writes only while the stored prediction's id
 * still equals the id the timer was started with. This keeps a timer left over from a recycled row
 * from overwriting new content.
 */
package com.pelrorex.predictions.ui.prediction

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ViewIds
import com.pelrorex.predictions.data.local.model.Forecast
import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.util.PriceTestConfig
import com.pelrorex.predictions.util.ViewUtil

class PredictionViewHolder2(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * At most one timer runs per holder, because every renderStatus path cancels the previous
     * timer before starting another or before showing a finished match.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Last bound prediction; updateCountdown compares its id with the timer's id before touching
     * any view.
     */
    private var prediction: Prediction? = null

    /**
     * When isInComments is true, the comment counter stays hidden even if the prediction has
     * comments.
     */
    fun bind(prediction: Prediction, isInComments: Boolean) {
        // Сохраняем прогноз для использования в updateCountdown
        this.prediction = prediction

        itemView.findViewById<TextView>(ViewIds.match_day).text =
            ViewUtil.instance.convertDateFormat(prediction.start_time, "dd.MM")
        itemView.findViewById<TextView>(ViewIds.match_time).text =
            ViewUtil.instance.convertDateFormat(prediction.start_time, "HH:mm")

        Glide.with(itemView.context)
            .load(R.drawable.ball_image)
            .into(itemView.findViewById<AppCompatImageView>(ViewIds.ball_image))

        // Статус, кнопка и коэффициент экспресса
        renderStatus(prediction)

        // Метод показа комментариев
        if (prediction.countComments > 0 && !isInComments) {
            // Shown only for a positive count outside the comments screen; the plural resource
            // picks the word form from the count, so 1 and 5 can read differently.
            showViews(itemView.findViewById(ViewIds.count_comments_root))
            itemView.findViewById<TextView>(ViewIds.count_num_comments).text = prediction.countComments.toString()
            itemView.findViewById<TextView>(ViewIds.count_num_comments_description).text =
                itemView.resources.getQuantityString(R.plurals.n_comments_plurals, prediction.countComments)
        } else {
            hideViews(itemView.findViewById(ViewIds.count_comments_root))
        }
    }

    /**
     * Status "unknown" means the match is not finished. A purchased prediction gets the read label
     * and the status block; otherwise the button label comes from bonuses, price type and the
     * price test. Both of these cases then start the countdown.
     */
    fun renderStatus(prediction: Prediction) {
        if (prediction.status == "unknown") {
            if (prediction.purchased) {
                itemView.findViewById<Button>(ViewIds.open_button).text =
                    itemView.context.getString(R.string.read_express)
                showViews(itemView.findViewById(ViewIds.status_layout))
                hideViews(itemView.findViewById(ViewIds.time_for_premium_layout))
            } else {
                val btn = itemView.findViewById<Button>(ViewIds.open_button)
                // A positive bonus count overrides the price type and the price test.
                if (Prediction.BONUSES_EXPRESS_COUNT > 0) {
                    btn.text = itemView.context.getString(R.string.buy_for_bonus)
                } else {
                    btn.text = itemView.context.getString(
                        when (prediction.price_type) {
                            "whiteDiscount" -> R.string.discount_on_forecast
                            else -> {
                                if (PriceTestConfig.mPriceTest) {
                                    // During the price test the discount label stays until PE_SALE
                                    // milliseconds have passed since F_START; after that it is
                                    // GetExpress.
                                    if (System.currentTimeMillis() - PriceTestConfig.F_START >= PriceTestConfig.PE_SALE) {
                                        R.string.GetExpress
                                    } else {
                                        R.string.discount_on_forecast
                                    }
                                } else {
                                    R.string.GetExpress
                                }
                            }
                        }
                    )
                }
                hideViews(itemView.findViewById(ViewIds.status_layout))
                showViews(itemView.findViewById(ViewIds.time_for_premium_layout))
            }
            startCountdown(prediction.start_time, prediction.id)
        } else {
            // Needed even though updateCountdown checks ids: if the same prediction is rebound as
            // finished, its old timer would still match and overwrite the status text.
            countDownTimer?.cancel()
            hideViews(itemView.findViewById(ViewIds.time_for_premium_layout), itemView.findViewById(ViewIds.status_title))
            showViews(itemView.findViewById(ViewIds.status_layout))
            if (prediction.resultIsViewed) {
                itemView.findViewById<Button>(ViewIds.open_button).text =
                    itemView.context.getString(R.string.read_express)
                itemView.findViewById<TextView>(ViewIds.status_text).text =
                    itemView.context.getString(R.string.match_completed)
            } else {
                itemView.findViewById<TextView>(ViewIds.status_text).text =
                    itemView.context.getString(R.string.match_completed)
                itemView.findViewById<Button>(ViewIds.open_button).text =
                    itemView.context.getString(R.string.view_result)
            }
        }

        // Prefers the forecast whose own equals OUR_FORECAST and falls back to the first one; a
        // null or empty list shows "-".
        val forecasts = prediction.forecasts
        if (forecasts.isNullOrEmpty()) {
            itemView.findViewById<TextView>(ViewIds.rate_express_tv).text = "-"
        } else {
            val forecast = forecasts.firstOrNull { it.own == Forecast.OUR_FORECAST }
            itemView.findViewById<TextView>(ViewIds.rate_express_tv).text =
                if (forecast != null) forecast.coefficient else forecasts[0].coefficient
        }
    }

    /**
     * Applies the pre-match style, then parses startTime as "yyyy-MM-dd HH:mm". If kick-off is
     * still ahead it ticks every second; otherwise it shows the awaiting texts at once.
     */
    fun startCountdown(startTime: String, predictionId: Int) {
        itemView.findViewById<LinearLayout>(ViewIds.status_layout).setBackgroundResource(R.drawable.state_bg_before)
        itemView.findViewById<TextView>(ViewIds.status_text).setTextColor(Color.WHITE)

        val futureTimeMillis = ViewUtil.instance.parseDateToMillis(startTime, "yyyy-MM-dd HH:mm")
        val remainingTimeMillis = futureTimeMillis - System.currentTimeMillis()

        if (remainingTimeMillis > 0) {
            showViews(itemView.findViewById(ViewIds.status_title))

            // Сначала останавливаем предыдущий таймер, если он был
            countDownTimer?.cancel()
            countDownTimer = null

            // Создаем новый CountDownTimer
            countDownTimer = object : CountDownTimer(remainingTimeMillis, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Обновляем таймер на экране
                    updateCountdown(millisUntilFinished, predictionId)
                }

                override fun onFinish() {
                    // Когда таймер завершится, вызываем проверку
                    updateCountdown(0L, predictionId)
                    cancel()  // Останавливаем таймер после завершения
                }
            }.apply {
                start()  // Запускаем новый таймер
            }
        } else {
            // Если время уже прошло, отменяем таймер и скрываем элементы, показывая сообщение об ожидании результата
            countDownTimer?.cancel()  // Останавливаем таймер
            countDownTimer = null

            // Once kick-off has passed, the timer layout is hidden even for unpurchased
            // predictions, and the button label set in renderStatus is replaced by the awaiting
            // text.
            hideViews(itemView.findViewById(ViewIds.time_for_premium_layout), itemView.findViewById(ViewIds.status_title))
            itemView.findViewById<TextView>(ViewIds.status_text).text =
                itemView.context.getString(R.string.awaiting)
            itemView.findViewById<Button>(ViewIds.open_button).text =
                itemView.context.getString(R.string.awaiting_result)
        }
    }

    /**
     * Formats milliseconds as HH:MM:SS without wrapping hours at 24, so 90061000 ms gives
     * 25:01:01.
     */
    fun updateCountdown(remainingTimeMillis: Long, predictionId: Int) {
        // Zero arrives only from onFinish. If no prediction is bound, or another one, formatting
        // continues to "00:00:00" but nothing is written.
        if (remainingTimeMillis == 0L && prediction?.id == predictionId) {
            hideViews(itemView.findViewById(ViewIds.status_title))
            itemView.findViewById<TextView>(ViewIds.status_text).text =
                itemView.context.getString(R.string.awaiting)
            return
        }

        val timeText = StringBuilder()

        val hours = (remainingTimeMillis / (1000 * 60 * 60)).toInt()
        val minutes = (remainingTimeMillis % (1000 * 60 * 60)) / (1000 * 60)
        val seconds = (remainingTimeMillis % (1000 * 60)) / 1000

        // Pads each part to two digits only; a wait of 100 hours or more shows three hour digits.
        if (hours < 10) timeText.append("0")
        timeText.append(hours).append(":")

        if (minutes < 10) timeText.append("0")
        timeText.append(minutes).append(":")

        if (seconds < 10) timeText.append("0")
        timeText.append(seconds)

        // The same text goes to both the premium timer and the status text, so whichever layout is
        // visible shows the countdown.
        if (prediction != null && prediction!!.id == predictionId) {
            itemView.findViewById<TextView>(ViewIds.time_for_premium_tv).text = timeText.toString()
            itemView.findViewById<TextView>(ViewIds.status_text).text = timeText.toString()
        }
    }

    /**
     * GONE also frees the layout space, so the remaining views close the gap.
     */
    fun hideViews(vararg views: View) {
        views.forEach { it.visibility = View.GONE }
    }

    fun showViews(vararg views: View) {
        views.forEach { it.visibility = View.VISIBLE }
    }
}
