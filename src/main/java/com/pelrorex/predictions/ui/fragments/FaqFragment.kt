/*
 * Shows the FAQ tab as a vertical list of FaqViewModel's items, which are submitted once the view
 * is built. Each change of the search text then submits the full list again or the view model's
 * title filter. The fragment inflates no menu of its own. Search therefore works only when the
 * host's menu holds an action_search item whose action view is an AppCompat SearchView.
 */
package com.pelrorex.predictions.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrorex.predictions.R
import com.pelrorex.predictions.databinding.FaqFragmentBinding
import com.pelrorex.predictions.faq.FaqViewModel
import com.pelrorex.predictions.faq.FaqViewModelFactory
import com.pelrorex.predictions.feature.bindingadapters.FiAcademyAdapter

/**
 * The FAQ tab: FaqViewModel's rows, narrowed by the text of the top menu's search.
 */
class FaqFragment : Fragment() {

    private lateinit var viewModel: FaqViewModel
    private val adapter = FiAcademyAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and no search listener is attached.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FaqFragmentBinding.inflate(inflater, container, false)
        // Scoped to the fragment, so a rebuilt view gets the same FaqViewModel back.
        viewModel = ViewModelProvider(this, FaqViewModelFactory(requireContext())).get(FaqViewModel::class.java)
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        adapter.submitList(viewModel.items)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // If the item is missing or has another view type, this returns quietly and the list stays
        // unfiltered.
        val searchView = menu.findItem(R.id.action_search)?.actionView as? SearchView ?: return
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to SearchView's default handling. Filtering has
            // already run on each change.
            override fun onQueryTextSubmit(query: String): Boolean = false

            override fun onQueryTextChange(newText: String): Boolean {
                filterItems(newText)
                return false
            }
        })
    }

    /**
     * A blank query restores the full list, as in FIAcademy.
     */
    fun filterItems(query: String) {
        // This reads the lateinit viewModel, so it may only run after onCreateView.
        adapter.submitList(if (query.isBlank()) viewModel.items else viewModel.filterByTitle(query))
    }
}
