/*
 * Robolectric tests drive the news tab inside MainActivity and the single-item NewsActivity
 * against the local server started by startServer, then compare what the views show with the data
 * that server ships. Loading finishes off the main thread, so the helpers build activities through
 * Robolectric and poll with waitUntil until the views have changed. The first test reads the
 * expected titles from the bundled JSON resource, checks that the list renders them in order, and
 * follows a tap into the item screen. The others cover the plural form of the comment count, and
 * the error toast shown when the client points at a closed port.
 */
package com.pelrorex.predictions.news

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.pelrorex.predictions.R
import com.pelrorex.predictions.data.repo.SettingsRepo
import com.pelrorex.predictions.laidOut
import com.pelrorex.predictions.pointClientAt
import com.pelrorex.predictions.startServer
import com.pelrorex.predictions.ui.activities.MainActivity
import com.pelrorex.predictions.ui.activities.NewsActivity
import com.pelrorex.predictions.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.InputStreamReader
import java.net.ServerSocket

/** The News tab (NewsFragment, NewsAdapter) and one news item (NewsActivity) against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class NewsTest {

    /**
     * Builds MainActivity through its whole lifecycle and switches the bottom navigation to the
     * news destination; the list fills later, so callers still wait for its adapter.
     */
    private fun openNewsTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.news_graph
        return main
    }

    /**
     * Opens the item through the "newsId" extra and returns once the progress view is GONE. The
     * error test relies on progress also going GONE after a failed load.
     */
    private fun openNews(id: Int): NewsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), NewsActivity::class.java).putExtra("newsId", id)
        val news = Robolectric.buildActivity(NewsActivity::class.java, intent).setup().get()
        waitUntil { news.findViewById<View>(R.id.progress).visibility == View.GONE }
        return news
    }

    /**
     * Reads a TextView's text under the given root as a plain String so that assertEquals can
     * compare it.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun newsTabListsTheServersNewsInOrderAndATapOpensTheItem() {
        startServer()
        // The expected titles are the English "title" of each entry in the resource's "news"
        // array, so the test follows the served data rather than hard-coded strings.
        val shipped = javaClass.classLoader!!.getResourceAsStream("standin/server/data.json")!!.use {
            JsonParser.parseReader(InputStreamReader(it, Charsets.UTF_8)).asJsonObject.getAsJsonArray("news")
        }.map { it.asJsonObject.getAsJsonObject("title").get("en").asString }
        val main = openNewsTab()
        val list = main.findViewById<RecyclerView>(R.id.news_recycler)
        waitUntil { list.adapter != null }
        // A RecyclerView has no child views until a layout pass has run, so the list is laid out
        // before its children are read.
        list.laidOut()
        // Comparing all children with the whole shipped list checks both the count and the order,
        // which assumes every item is on screen at once.
        assertEquals(shipped, (0 until list.childCount).map { text(list.getChildAt(it), R.id.titleText) })
        assertEquals(View.GONE, main.findViewById<View>(R.id.progress).visibility)

        list.getChildAt(0).performClick()
        // The click only records the started intent on the shadow; building NewsActivity from that
        // same intent makes the screen load whatever extra the adapter put in.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(NewsActivity::class.java.name, started.component!!.className)
        val news = Robolectric.buildActivity(NewsActivity::class.java, started).setup().get()
        waitUntil { text(news.window.decorView, R.id.titleText).isNotEmpty() }
        val screen = news.window.decorView
        assertEquals(shipped[0], text(screen, R.id.titleText))
        // The date must be two digits, two digits and four digits, separated by dots.
        assertTrue(text(screen, R.id.dateText).matches(Regex("\\d\\d\\.\\d\\d\\.\\d{4}")))
        // The first shipped item has three comments, so the English plural "comments" is expected.
        assertEquals("3", text(screen, R.id.count_num_comments))
        assertEquals("comments", text(screen, R.id.count_num_comments_description))
    }

    @Test
    fun commentCountUsesTheLanguagesPluralAndHidesWithoutComments() {
        startServer()
        // The settings language is switched before the screen opens, so the count description
        // follows Russian plural rules.
        SettingsRepo.getInstance(RuntimeEnvironment.getApplication()).changeLang("ru")
        val screen = openNews(3).window.decorView // 7 comments: the Russian "many" form
        assertEquals("комментариев", text(screen, R.id.count_num_comments_description))
        // Item 2 has no comments, so the whole count block is hidden instead of showing zero.
        assertEquals(View.GONE, openNews(2).findViewById<View>(R.id.count_comments_root).visibility)
    }

    @Test
    fun withTheServerDownTheTabAndTheItemShowTheLoadError() {
        startServer()
        // Binding port 0 picks a free port, and closing the socket at once leaves it unbound, so
        // every request the client makes fails to connect.
        pointClientAt("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/api/") // a closed port
        val error = RuntimeEnvironment.getApplication().getString(R.string.error_loading_newss)
        val main = openNewsTab()
        waitUntil { ShadowToast.getTextOfLatestToast() == error }
        // After the failed load no adapter is attached to the list.
        assertNull(main.findViewById<RecyclerView>(R.id.news_recycler).adapter)
        waitUntil { main.findViewById<View>(R.id.progress).visibility == View.GONE }
        // Resetting the toast record means the last assertion can only see a toast raised by
        // NewsActivity, not the one left by the tab.
        ShadowToast.reset()
        openNews(1)
        assertEquals(error, ShadowToast.getTextOfLatestToast())
    }
}
