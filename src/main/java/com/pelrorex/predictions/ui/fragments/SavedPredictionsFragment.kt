package com.pelrorex.predictions.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ViewIds
import com.pelrorex.predictions.faq.FollowNavigator
import com.pelrorex.predictions.faq.FollowViewModel
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.util.SpacingItemDecoration
import com.pelrorex.predictions.util.ViewUtil

/**
 * The "Saved" tab: the predictions kept in Room, listed by FollowViewModel's adapter and reloaded
 * on every resume, so a prediction saved or removed on its own screen shows on return. The view
 * model lives as long as the activity and keeps the first navigator it was given, so the host
 * keeps one instance of this fragment.
 */
class SavedPredictionsFragment : Fragment(), FollowNavigator {

    private val viewModel: FollowViewModel by lazy {
        DependencyProvider.providePredictionViewModel(requireActivity(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.saved_predictions_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(ViewIds.recycler_view).also {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            it.addItemDecoration(SpacingItemDecoration(ViewUtil.dpToPx(15)))
            it.adapter = viewModel.adapter
        }
        viewModel.getLoadingState().observe(viewLifecycleOwner, Observer<Boolean> {
            view.findViewById<ProgressBar>(ViewIds.progress).visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.getEmptyState().observe(viewLifecycleOwner, Observer<Boolean> {
            view.findViewById<TextView>(ViewIds.text_saved_for_all).visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.message.observe(viewLifecycleOwner, Observer<String> {
            if (!it.isNullOrEmpty()) Toast.makeText(context, it, Toast.LENGTH_LONG).show()
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadSavedPredictions()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PredictionActivity hands back the "search" text with 200, as on the All tab.
        if (requestCode == 200) data?.getStringExtra("search")?.let { viewModel.showMessage(it) }
    }

    override fun startScreen(intent: Intent?, clss: Class<*>?) {
        startActivity(intent!!.setClass(requireContext(), clss!!))
    }

    override fun startScreenForResult(intent: Intent?, clss: Class<*>?, requestCode: Int) {
        startActivityForResult(intent!!.setClass(requireContext(), clss!!), requestCode)
    }
}
