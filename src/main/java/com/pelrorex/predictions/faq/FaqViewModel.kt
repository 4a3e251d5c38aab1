/*
 * Builds the ordered list of entries for the FAQ screen and filters it by a search string. Each
 * entry is created once from string resources of the given Context, as a FaqSeparator heading, a
 * FaqModel explanation or a FaqModelRG row. Construction then arranges them into items according
 * to the device's primary language. items is fixed for the ViewModel's lifetime, and filterByTitle
 * only reads it and returns a new list, so a caller can search repeatedly without changing the
 * full set. rootView is separate state that a caller must assign before reading it.
 */
package com.pelrorex.predictions.faq

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import androidx.lifecycle.ViewModel
import com.pelrorex.predictions.R
import com.pelrorex.predictions.data.local.model.FaqModel
import com.pelrorex.predictions.data.local.model.FaqModelRG
import com.pelrorex.predictions.data.local.model.FaqSeparator

/**
 * Property initializers run top to bottom during construction, and items reads the private entries
 * declared above it, so items must stay after them for those entries to already hold their values
 * when the list is built.
 */
class FaqViewModel(context: Context) : ViewModel() {

    /**
     * The separators here pass null for both trailing arguments; only the hand betting separator
     * below also supplies a second string.
     */
    private val compoundRatesSeparator = FaqSeparator(
        context.getString(R.string.compound_rates),
        null,
        null,
    )

    /**
     * Each entry is built once here, and the same instance is placed in both language branches of
     * items rather than being created twice.
     */
    private val p1AndOzYes = FaqModel(
        context.getString(R.string.p1_and_oz_yes),
        context.getString(R.string.p1_and_oz_yes_name),
        context.getString(R.string.p1_and_oz_yes_description),
    )

    private val f1Plus = FaqModel(
        context.getString(R.string.f1_plus),
        context.getString(R.string.f1_plus_name),
        context.getString(R.string.f1_plus_description),
    )

    private val f1Minus1 = FaqModel(
        context.getString(R.string.f1_minus1),
        context.getString(R.string.f1_minus1_name),
        context.getString(R.string.f1_minus1_description),
    )

    private val f1Zero = FaqModel(
        context.getString(R.string.f1_0),
        context.getString(R.string.f1_0_name),
        context.getString(R.string.f1_0_description),
    )

    private val handBettingSeparator = FaqSeparator(
        context.getString(R.string.hand_betting),
        context.getString(R.string.hand_betting_description),
        null,
    )

    private val prediction2Tm2_5 = FaqModel(
        context.getString(R.string.prediction_2tm2_5),
        context.getString(R.string.prediction_2tm2_5_name),
        context.getString(R.string.prediction_2tm2_5_description),
    )

    private val prediction1Tm2_5 = FaqModel(
        context.getString(R.string.prediction_1tm2_5),
        context.getString(R.string.prediction_1tm2_5_name),
        context.getString(R.string.prediction_1tm2_5_description),
    )

    private val prediction2Tb2_5 = FaqModel(
        context.getString(R.string.prediction2tb2_5),
        context.getString(R.string.prediction2_tb2_5_name),
        context.getString(R.string.prediction2_tb2_5_description),
    )

    private val prediction1Tb2_5 = FaqModel(
        context.getString(R.string.prediction1tb2_5),
        context.getString(R.string.prediction_tb2_5_name),
        context.getString(R.string.prediction_tb2_5_description),
    )

    private val predictionTm2 = FaqModel(
        context.getString(R.string.prediction_tm2),
        context.getString(R.string.prediction_tm2_name),
        context.getString(R.string.prediction_tm2_description),
    )

    private val predictionTb2 = FaqModel(
        context.getString(R.string.prediction_tb2),
        context.getString(R.string.prediction_tb2_name),
        context.getString(R.string.prediction_tb2_description),
    )

    private val betsOnTotalMatchSeparator = FaqSeparator(
        context.getString(R.string.bets_on_total_match),
        null,
        null,
    )

    /**
     * Unlike most FaqModel entries, this one, prediction12 and predictionN are built from only two
     * strings, so the remaining constructor parameters take their defaults.
     */
    private val predictionOz = FaqModel(
        context.getString(R.string.prediction_oz),
        context.getString(R.string.prediction_oz_name),
    )

    private val prediction12 = FaqModel(
        context.getString(R.string.prediction_12),
        context.getString(R.string.prediction_12_name),
    )

    /**
     * The six-argument form adds a false flag, a true flag and an extra string resource named
     * italic; dryP1, dryP2, prediction1x and this entry all use that same pattern.
     */
    private val prediction2x = FaqModel(
        context.getString(R.string.prediction_2x),
        context.getString(R.string.prediction_2x_name),
        context.getString(R.string.prediction_2x_description),
        false,
        true,
        context.getString(R.string.prediction_2x_italic),
    )

    private val prediction1x = FaqModel(
        context.getString(R.string.prediction_1x),
        context.getString(R.string.prediction_1x_name),
        context.getString(R.string.prediction_1x_description),
        false,
        true,
        context.getString(R.string.prediction_1x_italic),
    )

    private val predictionN = FaqModel(
        context.getString(R.string.prediction_n),
        context.getString(R.string.prediction_n_name),
    )

    private val dryP2 = FaqModel(
        context.getString(R.string.dry_p2),
        context.getString(R.string.dry_p2_name),
        context.getString(R.string.dry_p2_description),
        false,
        true,
        context.getString(R.string.dry_p2_italic),
    )

    private val dryP1 = FaqModel(
        context.getString(R.string.dry_p1),
        context.getString(R.string.dry_p1_name),
        context.getString(R.string.dry_p1_description),
        false,
        true,
        context.getString(R.string.dry_p1_italic),
    )

    private val pass2 = FaqModel(
        context.getString(R.string.pass2),
        context.getString(R.string.pass2_name),
        context.getString(R.string.pass2_description),
    )

    private val pass1 = FaqModel(
        context.getString(R.string.pass1),
        context.getString(R.string.pass1_name),
        context.getString(R.string.pass1_description),
    )

    private val rateP2 = FaqModel(
        context.getString(R.string.rate_p2),
        context.getString(R.string.rate_p2_name),
        context.getString(R.string.rate_p2_description),
    )

    private val rateP1 = FaqModel(
        context.getString(R.string.rate_p1),
        context.getString(R.string.rate_p1_name),
        context.getString(R.string.rate_p1_description),
    )

    private val standardForecastsSeparator = FaqSeparator(
        context.getString(R.string.standard_forecasts),
        null,
        null,
    )

    /**
     * This is the only FaqModelRG shared by both language branches; it passes 0 for the drawable
     * and null for the article key, while each training row sets one of the two.
     */
    private val responsibleGaming = FaqModelRG(
        context.getString(R.string.ResponsibleGamingActivityTittle),
        context.getString(R.string.GoToDescription),
        false,
        0,
        null,
    )

    private val recommendationSeparator = FaqSeparator(
        context.getString(R.string.recommendation),
        null,
        null,
    )

    // The training section is shown only for these interface languages
    @SuppressLint("NewApi")
    val items: List<Any> =
        when (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 on, configuration.locales is an ordered list, and get(0) is the
                // first preferred locale, whose language code picks the branch. For example, "ru"
                // gives the 12 training entries (a separator, the academy row and 10 article rows)
                // followed by the 27 shared entries, 39 in all, while "en" gives only the 27.
                val locales = context.resources.configuration.locales
                locales.get(0).language
            } else {
                // Below API 24 only the older single configuration.locale is available; the
                // SDK_INT check keeps the newer call off those devices, which is why the NewApi
                // lint warning is suppressed.
                context.resources.configuration.locale.language
            }
        ) {
            "ru", "uk", "be", "kk", "ky", "uk_UA" -> listOf(
                FaqSeparator(context.getString(R.string.training), null, null),
                FaqModelRG(context.getString(R.string.training00learning), context.getString(R.string.betting_training), true, R.drawable.fi_academy, null),
                FaqModelRG(context.getString(R.string.article_sports_betting_types_title), null, false, 0, "Sports_betting_types"),
                FaqModelRG(context.getString(R.string.article_short_express_strategy_title), null, false, 0, "Short_Express_Strategy"),
                FaqModelRG(context.getString(R.string.article_why_is_psychology_so_important_title), null, false, 0, "Why_is_psychology_so_important"),
                FaqModelRG(context.getString(R.string.article_common_mistakes_newbies_title), null, false, 0, "Common_mistakes_newbies"),
                FaqModelRG(context.getString(R.string.article_value_betting_title), null, false, 0, "Value_Betting"),
                FaqModelRG(context.getString(R.string.article_sports_betting_first_steps_title), null, false, 0, "Sports_betting_first_steps"),
                FaqModelRG(context.getString(R.string.article_deepen_bets_on_yellow_cards_and_corner_cards_title), null, false, 0, "Deepen_bets_on_yellow_cards_and_corner_cards"),
                FaqModelRG(context.getString(R.string.article_flat_strategy_title), null, false, 0, "Flat_strategy_for_those_who_are_just_starting"),
                FaqModelRG(context.getString(R.string.article_mathematical_rates_title), null, false, 0, "Mathematical_rates"),
                FaqModelRG(context.getString(R.string.article_strategy_corridor_title), null, false, 0, "Strategy_Corridor"),

                recommendationSeparator,
                responsibleGaming,
                standardForecastsSeparator,
                rateP1,
                rateP2,
                pass1,
                pass2,
                dryP1,
                dryP2,
                predictionN,
                prediction1x,
                prediction2x,
                prediction12,
                predictionOz,
                betsOnTotalMatchSeparator,
                predictionTb2,
                predictionTm2,
                prediction1Tb2_5,
                prediction2Tb2_5,
                prediction1Tm2_5,
                prediction2Tm2_5,
                handBettingSeparator,
                f1Zero,
                f1Minus1,
                f1Plus,
                compoundRatesSeparator,
                p1AndOzYes,
            )

            else -> listOf(
                recommendationSeparator,
                responsibleGaming,
                standardForecastsSeparator,
                rateP1,
                rateP2,
                pass1,
                pass2,
                dryP1,
                dryP2,
                predictionN,
                prediction1x,
                prediction2x,
                prediction12,
                predictionOz,
                betsOnTotalMatchSeparator,
                predictionTb2,
                predictionTm2,
                prediction1Tb2_5,
                prediction2Tb2_5,
                prediction1Tm2_5,
                prediction2Tm2_5,
                handBettingSeparator,
                f1Zero,
                f1Minus1,
                f1Plus,
                compoundRatesSeparator,
                p1AndOzYes,
            )
        }

    /**
     * Returns, in items order, every FaqModel whose title contains the query, ignoring case.
     * Separators and FaqModelRG rows never appear in the result, so headings and the training and
     * responsible gaming rows disappear while searching. An empty query matches every FaqModel,
     * because any string contains the empty string.
     */
    fun filterByTitle(title: String): List<Any> {

        val result = mutableListOf<Any>()

        for (item in items) {
            // A null title becomes an empty string, so such an entry matches only an empty query;
            // for example, the query "p1" matches a title "Rate P1" regardless of case.
            if (item is FaqModel && item.title.orEmpty().contains(title, ignoreCase = true)) {
                result.add(item)
            }
        }

        return result
    }

    /**
     * Nothing in this class assigns it, so reading it before a caller sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
}
