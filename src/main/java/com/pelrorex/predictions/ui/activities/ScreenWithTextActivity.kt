/*
 * Hosts a set of text screens: the intent action picks which layout to inflate and which action
 * bar title to show, so callers choose the content by setting an action string. Ten known actions
 * each map to one article layout. Any other action, including none, shows the responsible-gaming
 * layout with a title from string resources. A second pass over the same action logs an
 * "enterArticle" analytics event for the ten article screens only, and then the action bar is
 * styled the same way for every screen.
 */
package com.pelrorex.predictions.ui.activities

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem

import com.pelrorex.predictions.R
import com.pelrorex.predictions.util.AnalyticsTracker

class ScreenWithTextActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An unmatched or null action drops through to the else branch rather than failing.
        when (intent.action){
            "Sports_betting_types" -> {
                setContentView(R.layout.screen_text_sports_betting_types)
                supportActionBar?.setTitle("Виды ставок на спорт")
            }
            "Short_Express_Strategy" -> {
                setContentView(R.layout.screen_text_short_express_strategy)
                supportActionBar?.setTitle("6")
            }
            "Why_is_psychology_so_important" -> {
                setContentView(R.layout.screen_text_why_is_psychology_so_important)
                supportActionBar?.setTitle("Почему так важна психология?")
            }
            "Common_mistakes_newbies" -> {
                setContentView(R.layout.screen_text_common_mistakes_newbies)
                supportActionBar?.setTitle("Типичные ошибки новичков")
            }
            "Value_Betting" -> {
                setContentView(R.layout.screen_text_value_betting)
                supportActionBar?.setTitle("Value Betting: насколько хороши ваши знания и интуиция?")
            }
            "Sports_betting_first_steps" -> {
                setContentView(R.layout.screen_text_sports_betting_first_steps)
                supportActionBar?.setTitle("Ставки на спорт: первые шаги")
            }
            "Deepen_bets_on_yellow_cards_and_corner_cards" -> {
                setContentView(R.layout.screen_text_deepen_bets_on_yellow_cards_and_corner_cards)
                supportActionBar?.setTitle("Углубляемся: ставки на желтые карточки и угловые")
            }
            "Flat_strategy_for_those_who_are_just_starting" -> {
                setContentView(R.layout.screen_text_flat_strategy)
                supportActionBar?.setTitle("Стратегии Ставок.")
            }
            "Mathematical_rates" -> {
                setContentView(R.layout.screen_text_mathematical_rates)
                supportActionBar?.setTitle("Математические ставки")
            }
            "Strategy_Corridor" -> {
                setContentView(R.layout.screen_text_strategy_corridor)
                supportActionBar?.setTitle("Стратегия Коридор")
            }
            else -> {
                // This is the only title taken from resources; the article titles are literal
                // strings.
                supportActionBar?.setTitle(resources.getString(R.string.ResponsibleGamingActivityTittle))
                setContentView(R.layout.responsible_gaming_layout)
            }
        }
        // Kept apart from the layout choice; the responsible-gaming fallback has no branch here,
        // so it logs nothing.
        when (intent.action){
            "Sports_betting_types" -> AnalyticsTracker.trackEvent("enterArticle")
            "Short_Express_Strategy" -> AnalyticsTracker.trackEvent("enterArticle")
            "Why_is_psychology_so_important" -> AnalyticsTracker.trackEvent("enterArticle")
            "Common_mistakes_newbies" -> AnalyticsTracker.trackEvent("enterArticle")
            "Value_Betting" -> AnalyticsTracker.trackEvent("enterArticle")
            "Sports_betting_first_steps" -> AnalyticsTracker.trackEvent("enterArticle")
            "Deepen_bets_on_yellow_cards_and_corner_cards" -> AnalyticsTracker.trackEvent("enterArticle")
            "Flat_strategy_for_those_who_are_just_starting" -> AnalyticsTracker.trackEvent("enterArticle")
            "Mathematical_rates" -> AnalyticsTracker.trackEvent("enterArticle")
            "Strategy_Corridor" -> AnalyticsTracker.trackEvent("enterArticle")
        }
        // Shows the up arrow without the home icon and keeps the title chosen above visible.
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        // Near-white bar background with a 1.5-pixel elevation, the same for every screen.
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#fdfdfd")))
        supportActionBar?.elevation = 1.5f
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow acts as system back and returns true so the event is not passed on.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
