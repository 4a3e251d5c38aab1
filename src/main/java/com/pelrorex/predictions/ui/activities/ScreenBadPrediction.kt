/*
 * Shows the result screen for a prediction that failed, reusing the premium_result layout.
 * onCreate reads the predicted score, team names and flag strings from intent extras. For every
 * type but 3 it fills in the match block and loads both flags with Glide, while type 3 hides that
 * block. In both cases a crying-cup image and a type-specific explanatory text follow, with fixed
 * character ranges greyed out and set in Roboto Medium by interface language, falling back to
 * plain text if the styling throws. Up and system back both close the screen through onBackPressed
 * with a fade.
 */
package com.pelrorex.predictions.ui.activities

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ViewIds
import com.pelrorex.predictions.util.CustomTypefaceSpan

class ScreenBadPrediction : BaseActivity() {

    /**
     * Finishes the screen and swaps in a fade exit animation; any exception from either call is
     * discarded.
     */
    public override fun onBackPressed() {
        try {
            super.onBackPressed()
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.premium_result)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_black_24dp)

        val predictionType = intent.getIntExtra("predictionType", 1)
        // Missing score extras default to 404, so the score line would then read "404-404".
        val predictionScoreHome = intent.getIntExtra("predictionScoreHome", 404)
        val predictionScoreGuest = intent.getIntExtra("predictionScoreGuest", 404)
        // String extras come back null when absent; a null name leaves its TextView empty.
        val predictionHomeTeamName = intent.getStringExtra("predictionHomeTeamName")
        val predictionGuestTeamName = intent.getStringExtra("predictionGuestTeamName")
        val predictionHomeTeamFlag = intent.getStringExtra("predictionHomeTeamFlag")
        val predictionGuestTeamFlag = intent.getStringExtra("predictionGuestTeamFlag")

        // Type 3 skips the score and team names entirely; those views keep whatever the layout
        // defines.
        if (predictionType != 3){
            val scope = findViewById<TextView>(ViewIds.scope)
            scope.text = (predictionScoreHome.toString()) + "-" + (predictionScoreGuest.toString())
            val command1 = findViewById<TextView>(ViewIds.command1)
            command1.text = predictionHomeTeamName
            val command2 = findViewById<TextView>(ViewIds.command2)
            command2.text = predictionGuestTeamName
        }

        // Type 3 hides the match block and takes the express text; any other type, including the
        // default 1, shows the block and takes the premium text.
        val tv_text2 = if (predictionType == 3){
            val root_info = findViewById<RelativeLayout>(ViewIds.root_info)
            root_info.visibility = View.GONE
            resources.getString(R.string.TextYouAreAwardedAFreeBonusExpress)
        } else {
            val root_info = findViewById<RelativeLayout>(ViewIds.root_info)
            root_info.visibility = View.VISIBLE
            resources.getString(R.string.TextYouAreAwardedAFreeBonusPremium)
        }

        val tittle = findViewById<TextView>(ViewIds.Tittle)
        tittle.text = resources.getString(R.string.UnfortunatelyTheForecastFailed)

        // Flags are loaded only when the match block is visible; each string is handed to Glide as
        // given.
        if (predictionType != 3){
            val command1_flag = findViewById<AppCompatImageView>(ViewIds.command1_flag)
            Glide.with(this)
                    .load(predictionHomeTeamFlag)
                    .into(command1_flag)
            val command2_flag = findViewById<AppCompatImageView>(ViewIds.command2_flag)
            Glide.with(this)
                    .load(predictionGuestTeamFlag)
                    .into(command2_flag)
        }

        val icon_cup = findViewById<AppCompatImageView>(ViewIds.icon_cup)
        Glide.with(this)
                .load(R.drawable.cup_crying)
                .into(icon_cup)

        val str_spann = SpannableStringBuilder.valueOf(tv_text2)
        try {
            // Three ranges need three font spans and three colour spans, because one span instance
            // attached twice is moved rather than duplicated.
            val newfont = CustomTypefaceSpan("roboto_medium", ResourcesCompat.getFont(this, R.font.roboto_medium))
            val newfont2 = CustomTypefaceSpan("roboto_medium", ResourcesCompat.getFont(this, R.font.roboto_medium))
            val newfont3 = CustomTypefaceSpan("roboto_medium", ResourcesCompat.getFont(this, R.font.roboto_medium))
            val colorSpan4 = ForegroundColorSpan(Color.parseColor("#999999"))
            val colorSpan5 = ForegroundColorSpan(Color.parseColor("#999999"))
            val colorSpan6 = ForegroundColorSpan(Color.parseColor("#999999"))
            // Character ranges are tied to the localized text of each language
            when (getLanguage()) {
                "RU", "ru" -> when (predictionType) {
                    // For the Russian premium text, characters 13–28, 94–109 and 153–163 are
                    // styled, the end index being exclusive; the express variant shifts the later
                    // ranges by one or two characters. Other types stay unstyled.
                    2 -> {
                        str_spann?.setSpan(colorSpan4, 13, 29, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        str_spann?.setSpan(newfont, 13, 29, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        str_spann?.setSpan(colorSpan5, 94, 110, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        str_spann?.setSpan(newfont2, 94, 110, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        str_spann?.setSpan(colorSpan6, 153, 164, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        str_spann?.setSpan(newfont3, 153, 164, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    3 -> {
                        str_spann?.setSpan(colorSpan4, 13, 29, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        str_spann?.setSpan(newfont, 13, 29, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        str_spann?.setSpan(colorSpan5, 94, 111, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        str_spann?.setSpan(newfont2, 94, 111, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        str_spann?.setSpan(colorSpan6, 154, 166, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        str_spann?.setSpan(newfont3, 154, 166, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
                "EN", "en" -> {
                    // English applies one set of ranges whatever the type, e.g. characters 18 to
                    // 27 for the first range.
                    str_spann?.setSpan(colorSpan4, 18, 28, Spannable.SPAN_INTERMEDIATE)
                    str_spann?.setSpan(newfont, 18, 28, Spannable.SPAN_INTERMEDIATE)
                    str_spann?.setSpan(colorSpan5, 70, 86, Spannable.SPAN_INTERMEDIATE)
                    str_spann?.setSpan(newfont2, 70, 86, Spannable.SPAN_INTERMEDIATE)
                    str_spann?.setSpan(colorSpan6, 124, 133, Spannable.SPAN_INTERMEDIATE)
                    str_spann?.setSpan(newfont3, 124, 133, Spannable.SPAN_INTERMEDIATE)
                }
            }

            val tv_text = findViewById<TextView>(ViewIds.Text)
            tv_text.text = str_spann
        } catch (e: Exception) {
            // Shown plain when a range exceeds the text length or a font or colour lookup throws.
            val tv_text = findViewById<TextView>(ViewIds.Text)
            tv_text.text = tv_text2
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Routes the up button through onBackPressed for the same fade, and returns true to
            // consume the event.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
