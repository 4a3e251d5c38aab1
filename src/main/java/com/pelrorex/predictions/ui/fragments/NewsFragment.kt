/*
 * Shows news in a vertical RecyclerView, loading it each time the fragment's view is created.
 * loadNews shows the progress bar and sets the layout manager, then runs the repository call
 * through a cancellable coroutine manager. A result binds a NewsAdapter; a null result or a thrown
 * error is logged to Crashlytics and reported with a toast. Both paths hide the progress bar.
 * onDestroyView cancels pending loads so they do not outlive the view they update.
 */
package com.pelrorex.predictions.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.crashlytics.android.Crashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ViewIds
import com.pelrorex.predictions.bindingadapters.NewsAdapter
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.util.ViewUtil
import com.pelrorex.predictions.util.jobs.CancellableCoroutinesManager

class NewsFragment : Fragment() {

    /**
     * Set in onCreateView and read through getRootView; nothing here clears it when the view is
     * destroyed.
     */
    private var rootView: View? = null

    private val mFirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }
    /**
     * Holds the coroutines launched by loadNews so onDestroyView can cancel them together.
     */
    private val coroutineManager = CancellableCoroutinesManager.create()

    override fun onDestroyView() {
        // onViewCreated loads the news again for the next view.
        coroutineManager.cancelAll()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.news_fragment, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadNews()
    }

    fun hide(vararg views : View) {
        views.forEach { it.visibility = View.GONE }
    }

    fun show(vararg views : View) {
        views.forEach { it.visibility = View.VISIBLE }
    }

    fun getRootView(): View? {
        return rootView
    }

    fun loadNews() {
        // requireView throws when no view exists, so loadNews must be called between onCreateView
        // and onDestroyView.
        val progress = requireView().findViewById<ProgressBar>(ViewIds.progress)
        show(progress)

        rootView?.findViewById<RecyclerView>(ViewIds.news_recycler)?.also {
            it.layoutManager = LinearLayoutManager(rootView?.context, RecyclerView.VERTICAL, false)
        }

        coroutineManager.launchOnUITryCatch({
            // Passes 50 to the repository; a null at any step of the chain leaves news null and
            // takes the empty branch below.
            val news = DependencyProvider.instance
                .getNewsRepo()
                .getNews(50)
                ?.data?.news
            if (news != null)
                NewsAdapter(news.toMutableList()).also {
                        getRootView()?.findViewById<RecyclerView>(ViewIds.news_recycler)?.adapter = it
                    }
            else {
                Crashlytics.log("empty news")
                // Any exception from showing the toast, for example once context is null after
                // detaching, is ignored so the progress bar below is still hidden.
                try {
                    Toast.makeText(context, R.string.error_loading_newss, Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                }
            }

            // view is null once the view is destroyed, so hiding is skipped then.
            view?.findViewById<ProgressBar>(ViewIds.progress)?.also {
                hide(it)
            }
        }, { t: Throwable ->
            if (ViewUtil.instance.isRecoverableError(t)) {
                Crashlytics.logException(t)
            }
            view?.findViewById<ProgressBar>(ViewIds.progress)?.also {
                hide(it)
            }
            t.printStackTrace()
            try {
                Toast.makeText(context, R.string.error_loading_newss, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
            }
        })
    }
}
