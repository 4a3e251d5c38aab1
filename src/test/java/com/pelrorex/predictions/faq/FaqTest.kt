/*
 * Drives the FAQ tab of MainActivity, the academy screen FIAcademy and its onboarding
 * BoardFIAcademy under Robolectric. Rows are read through their data bindings, with each row type
 * giving the text it shows first. Searches go through a SearchView taken from a menu the test
 * builds itself. openFaqTab starts the server, may save a language first, and lays the list out
 * tall enough for its rows to exist as views. Later checks lay the list out again to see the
 * adapter's current rows.
 */
package com.pelrorex.predictions.faq

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelrorex.predictions.R
import com.pelrorex.predictions.data.repo.SettingsRepo
import com.pelrorex.predictions.databinding.RowFaqItemBinding
import com.pelrorex.predictions.databinding.RowFaqRgItemBinding
import com.pelrorex.predictions.databinding.RowFaqSeparatorBinding
import com.pelrorex.predictions.laidOut
import com.pelrorex.predictions.startServer
import com.pelrorex.predictions.ui.activities.BoardFIAcademy
import com.pelrorex.predictions.ui.activities.FIAcademy
import com.pelrorex.predictions.ui.activities.MainActivity
import com.pelrorex.predictions.ui.activities.ScreenWithTextActivity
import com.pelrorex.predictions.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The FAQ tab (FaqFragment, FiAcademyAdapter, the row bindings), the academy FIAcademy and its onboarding BoardFIAcademy. */
@RunWith(RobolectricTestRunner::class)
class FaqTest {

    /**
     * The language is saved before MainActivity is built, so the tab is built in that language.
     */
    private fun openFaqTab(language: String? = null): Pair<MainActivity, RecyclerView> {
        startServer()
        language?.let { SettingsRepo.getInstance(RuntimeEnvironment.getApplication()).changeLang(it) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the bottom navigation item shows the FAQ tab as a tap would.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.faq_graph
        return main to main.findViewById<RecyclerView>(R.id.faq_recycler).laidOut()
    }

    /**
     * Lays the list out again so the adapter's current items are bound. Each child must carry a
     * data binding, or the !! fails.
     */
    private fun rows(list: RecyclerView) = (0 until list.laidOut().childCount).map { DataBindingUtil.getBinding<ViewDataBinding>(list.getChildAt(it))!! }

    /** The text a row shows first: a separator's text, a question's title, a link row's title. */
    private fun rowText(row: ViewDataBinding) = when (row) {
        is RowFaqSeparatorBinding -> row.textView.text.toString()
        is RowFaqItemBinding -> row.titleView.text.toString()
        else -> (row as RowFaqRgItemBinding).descriptionView.text.toString()
    }

    /**
     * The callback fills a fresh menu as the activity would for its action bar, and the SearchView
     * comes from that menu's action_search item.
     */
    private fun search(activity: Activity, create: (MenuBuilder) -> Unit): Pair<MenuBuilder, SearchView> {
        val menu = MenuBuilder(activity)
        create(menu)
        return menu to menu.findItem(R.id.action_search).actionView as SearchView
    }

    @Test
    fun faqTabListsItsRowsSearchNarrowsThemAndAQuestionOpensItsAnswer() {
        val (main, list) = openFaqTab()
        val rows = rows(list)
        // In English the tab opens with the recommendation separator, then the responsible gaming
        // row, and no link row shows its icon.
        assertEquals(main.getString(R.string.recommendation), rowText(rows[0]))
        assertEquals(main.getString(R.string.ResponsibleGamingActivityTittle), rowText(rows[1]))
        assertFalse(rows.any { it is RowFaqRgItemBinding && it.iconView.visibility == View.VISIBLE })

        // A question with an answer starts collapsed. A click on its first child expands it and
        // turns the arrow by 180 degrees.
        val question = rows.first { it is RowFaqItemBinding && !it.descriptionView.text.isNullOrEmpty() } as RowFaqItemBinding
        assertEquals(View.GONE, question.expandableLayout.visibility)
        (question.root as ViewGroup).getChildAt(0).performClick()
        assertEquals(View.VISIBLE, question.expandableLayout.visibility)
        assertEquals(180f, question.arrowView.rotation)

        shadowOf(Looper.getMainLooper()).idle() // the action bar builds its own menu first
        // onCreatePanelMenu makes the activity build its options menu as it does for the action
        // bar.
        val (_, searchView) = search(main) { main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, it) }
        // The query is typed but not submitted; the tab filters as the text changes, leaving three
        // rows.
        searchView.setQuery("over", false)
        waitUntil { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("Over 2", "W1 and over 2.5", "W2 and over 2.5"), rows(list).map(::rowText))
        // A blank query brings back every row of the unfiltered list.
        searchView.setQuery(" ", false)
        waitUntil { list.adapter!!.itemCount == rows.size }
    }

    @Test
    fun russianFaqLeadsToTheAcademyAndItsArticles() {
        // In Russian the tab begins with a training separator, followed by an academy link row
        // that shows its icon and opens FIAcademy.
        val (main, list) = openFaqTab("ru")
        val rows = rows(list)
        assertEquals(main.getString(R.string.training), rowText(rows[0]))
        val academy = rows[1] as RowFaqRgItemBinding
        assertEquals(View.VISIBLE, academy.iconView.visibility)
        academy.root.performClick()
        val started0 = shadowOf(main).nextStartedActivity
        assertEquals(FIAcademy::class.java.name, started0.component!!.className)
        // the academy shows the saved language, as the tab does
        val fiAcademy = Robolectric.buildActivity(FIAcademy::class.java, started0).setup().get()
        // FIAcademy's title and first two rows match those of the tab.
        assertEquals(main.getString(R.string.training00learning), fiAcademy.supportActionBar!!.title.toString())
        assertEquals(rows.take(2).map(::rowText), rows(fiAcademy.findViewById<RecyclerView>(R.id.fi_academy_recycler)).take(2).map(::rowText))

        // The third row opens an article: an intent whose action names the article, which
        // ScreenWithTextActivity shows as text in a ScrollView.
        rows[2].root.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals("Sports_betting_types", started.action)
        val article = Robolectric.buildActivity(ScreenWithTextActivity::class.java, started).setup().get()
        val page = article.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ScrollView
        assertEquals(article.getString(R.string.article_sports_betting_types), (page.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun academySearchFiltersTheSubmittedQueryAndKeepsTheTabsItemsHidden() {
        val academy = Robolectric.buildActivity(FIAcademy::class.java).setup().get()
        val list = academy.findViewById<RecyclerView>(R.id.fi_academy_recycler).laidOut()
        // The full count, compared against once the search is cleared.
        val all = list.adapter!!.itemCount
        val (menu, searchView) = search(academy) { academy.onCreateOptionsMenu(it) }
        // The academy's menu keeps the notification item hidden.
        assertFalse(menu.findItem(R.id.notification).isVisible)
        // Expands the view as a tap on the search item would.
        searchView.onActionViewExpanded() // as the tapped search item does
        // This query is submitted; "btts" leaves two rows.
        searchView.setQuery("btts", true)
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("BTTS", "W1 and BTTS yes"), rows(list).map(::rowText))
        // filterItems with a blank query restores all rows.
        academy.filterItems("  ")
        waitUntil { list.adapter!!.itemCount == all }
    }

    /**
     * Saves the language, then taps the open button three times, which moves the pager to its last
     * page at index 3, and taps once more. What that last tap does depends on the language.
     */
    private fun pageThroughOnboarding(language: String): BoardFIAcademy {
        SettingsRepo.getInstance(RuntimeEnvironment.getApplication()).changeLang(language)
        val board = Robolectric.buildActivity(BoardFIAcademy::class.java).setup().get()
        val pager = board.findViewById<ViewPager>(R.id.viewpager_training)
        repeat(3) { board.openButton!!.performClick() }
        assertEquals(3, pager.currentItem)
        board.openButton!!.performClick()
        return board
    }

    private fun storedResult(board: BoardFIAcademy) =
        board.getSharedPreferences("TrainingResult", Context.MODE_PRIVATE).getBoolean("BoardFIAcademy", false)

    @Test
    fun russianOnboardingEndsOnAFinishStepThatStoresTrue() {
        // In Russian the extra tap shows a finish step: the pager is hidden, the button shows its
        // finish text, and the activity stays open. One more tap finishes it and stores true.
        val board = pageThroughOnboarding("ru")
        assertEquals(board.getString(R.string.training2buttontext), board.openButton!!.text.toString())
        assertEquals(View.INVISIBLE, board.findViewById<View>(R.id.viewpager_training).visibility)
        assertFalse(board.isFinishing)
        board.openButton!!.performClick()
        assertTrue(board.isFinishing)
        assertTrue(storedResult(board))
    }

    @Test
    fun otherLanguagesLeaveFromTheLastPageStoringFalse() {
        // In English the tap on the last page finishes at once and stores false under the key.
        val board = pageThroughOnboarding("en")
        assertTrue(board.isFinishing)
        assertTrue(board.getSharedPreferences("TrainingResult", Context.MODE_PRIVATE).contains("BoardFIAcademy"))
        assertFalse(storedResult(board))
    }
}
