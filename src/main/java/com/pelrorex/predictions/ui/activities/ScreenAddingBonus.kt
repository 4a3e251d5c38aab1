/*
 * Tells the user they have received a free bonus, reusing the premium_result layout with its
 * root_info block hidden and a cup image loaded through Glide. onCreate reads the predictionType
 * extra to choose between the premium and express wording. It then tries to grey out fixed
 * character ranges of that text and set them in Roboto Medium, with the ranges chosen by interface
 * language; if that styling throws, the same text is shown unstyled. The toolbar's up button and
 * system back both go through onBackPressed, which closes the screen with a fade.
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

class ScreenAddingBonus : BaseActivity() {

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

        val root_info = findViewById<RelativeLayout>(ViewIds.root_info)
        root_info.visibility = View.GONE

        val tittle = findViewById<TextView>(ViewIds.Tittle)
        tittle.text = resources.getString(R.string.TittleYouAreAwardedAFreeBonus)

        val icon_cup = findViewById<AppCompatImageView>(ViewIds.icon_cup)
        Glide.with(this)
                .load(R.drawable.cup_star)
                .into(icon_cup)


        // A missing extra gives 1, which, like any value other than 3, selects the premium
        // wording; only 3 selects express.
        val predictionType = intent.getIntExtra("predictionType", 1)
        val tv_text2 = when (predictionType) {
            2 -> resources.getString(R.string.Text2YouAreAwardedAFreeBonusPremium)
            3 -> resources.getString(R.string.Text2YouAreAwardedAFreeBonusExpress)
            else -> resources.getString(R.string.Text2YouAreAwardedAFreeBonusPremium)
        }

        val str_spann = SpannableStringBuilder.valueOf(tv_text2)
        try {
            // Each range needs its own span objects, because attaching one span instance a second
            // time moves it instead of adding a copy; two ranges therefore take two fonts and two
            // colours.
            val newfont = CustomTypefaceSpan("roboto_medium", ResourcesCompat.getFont(this, R.font.roboto_medium))
            val newfont2 = CustomTypefaceSpan("roboto_medium", ResourcesCompat.getFont(this, R.font.roboto_medium))
            val colorSpan7 = ForegroundColorSpan(Color.parseColor("#999999"))
            val colorSpan8 = ForegroundColorSpan(Color.parseColor("#999999"))
            // Character ranges are tied to the localized text of each language
            when (getLanguage()) {
                "RU", "ru" -> when (predictionType) {
                    // For Russian, only types 2 and 3 get styled; type 1 or any other value leaves
                    // the text plain, as does any language other than RU or EN.
                    2 -> {
                        str_spann?.setSpan(colorSpan7, 59, 75, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        str_spann?.setSpan(newfont, 59, 75, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        str_spann?.setSpan(colorSpan8, 118, 129, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        str_spann?.setSpan(newfont2, 118, 129, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    3 -> {
                        str_spann?.setSpan(colorSpan7, 59, 76, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        str_spann?.setSpan(newfont, 59, 76, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        str_spann?.setSpan(colorSpan8, 120, 131, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        str_spann?.setSpan(newfont2, 120, 131, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
                "EN", "en" -> {
                    // English uses the same ranges for every type, e.g. characters 34 to 49 and 88
                    // to 96, since the end index is exclusive.
                    str_spann?.setSpan(colorSpan7, 34, 50, Spannable.SPAN_INTERMEDIATE)
                    str_spann?.setSpan(newfont, 34, 50, Spannable.SPAN_INTERMEDIATE)
                    str_spann?.setSpan(colorSpan8, 88, 97, Spannable.SPAN_INTERMEDIATE)
                    str_spann?.setSpan(newfont2, 88, 97, Spannable.SPAN_INTERMEDIATE)
                }
            }

            val tv_text = findViewById<TextView>(ViewIds.Text)
            tv_text.text = str_spann
        } catch (e: Exception) {
            // Reached when a span range runs past the text's length or a font or colour lookup
            // throws; the text is then shown without styling.
            val tv_text = findViewById<TextView>(ViewIds.Text)
            tv_text.text = tv_text2
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up button goes through the overridden onBackPressed so it gets the same fade;
            // returning true marks the item handled.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
