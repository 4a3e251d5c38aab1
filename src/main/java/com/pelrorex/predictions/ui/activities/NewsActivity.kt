/*
 * Loads a single news item by id in a coroutine, binds it with the news list's row holder onto the
 * activity's whole content view, and then turns off the row's tap. The progress bar is hidden
 * whether the item loads, comes back empty or the load fails; the last two show the same toast.
 * onDestroy calls cancelAll on the coroutine manager.
 */
package com.pelrorex.predictions.ui.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.crashlytics.android.Crashlytics
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ViewIds
import com.pelrorex.predictions.bindingadapters.NewsAdapter
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.util.jobs.CancellableCoroutinesManager

/**
 * One news item, loaded by the "newsId" extra that NewsAdapter puts: its picture, date, title and
 * comment count, shown as the news list shows them.
 */
class NewsActivity : BaseActivity() {

    /**
     * onDestroy cancels what this starts, so a load that ends after the screen closes does not
     * reach its views.
     */
    private val coroutineManager = CancellableCoroutinesManager.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_activity)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val progress = findViewById<ProgressBar>(ViewIds.progress)
        coroutineManager.launchOnUITryCatch({
            // A missing "newsId" extra reads as 0. A null answer or null data takes the else
            // branch below.
            val news = DependencyProvider.getNewsRepo().getOneNews(intent.getIntExtra("newsId", 0))?.data
            progress.visibility = View.GONE
            if (news != null) {
                val content = findViewById<View>(android.R.id.content)
                NewsAdapter.NewsViewHolder(content).bind(news, false)
                // The row's tap opens a news item; here the item is already open.
                content.setOnClickListener(null)
                content.isClickable = false
            } else {
                Crashlytics.log("empty news")
                Toast.makeText(this@NewsActivity, R.string.error_loading_newss, Toast.LENGTH_LONG).show()
            }
        }, {
            progress.visibility = View.GONE
            Toast.makeText(this@NewsActivity, R.string.error_loading_newss, Toast.LENGTH_LONG).show()
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The Up arrow behaves like Back and returns to the screen that opened this one.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        coroutineManager.cancelAll()
        super.onDestroy()
    }
}
