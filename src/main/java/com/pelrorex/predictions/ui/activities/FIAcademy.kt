/*
 * Lists FaqViewModel items in a vertical RecyclerView under a toolbar search that filters by
 * title. onCreate binds the layout, builds the view model through its factory and submits the full
 * list. The options menu hides the shared entries and shows only search. A submitted query goes to
 * filterItems, which submits the filtered list, or the full list when the query is blank. Clearing
 * the text collapses the search. Font scale is pinned to 1.0 on configuration changes.
 */
package com.pelrorex.predictions.ui.activities

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrorex.predictions.R
import com.pelrorex.predictions.databinding.FiAcademyActivityBinding
import com.pelrorex.predictions.feature.bindingadapters.FiAcademyAdapter
import com.pelrorex.predictions.faq.FaqViewModelFactory
import com.pelrorex.predictions.faq.FaqViewModel
import com.pelrorex.predictions.util.ViewUtil

class FIAcademy : BaseActivity() {

    private lateinit var binding: FiAcademyActivityBinding
    private lateinit var viewModel: FaqViewModel
    private val adapter = FiAcademyAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called before the layout is inflated, with the current configuration.
        ViewUtil.fixFontScale(this, resources.configuration)

        binding = DataBindingUtil.setContentView(this, R.layout.fi_academy_activity)

        viewModel = ViewModelProvider(
            this,
            FaqViewModelFactory(this)
        ).get(FaqViewModel::class.java)

        viewModel.rootView = binding.root
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        // Starts with the full list; filterItems and reloadItems later replace it through the same
        // adapter.
        adapter.submitList(viewModel.items)
        binding.executePendingBindings()

        title = resources.getText(R.string.training00learning)
        supportActionBar?.title = resources.getText(R.string.training00learning)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_top_menu, menu)

        val searchMenuItem = menu.findItem(R.id.action_search)

        // The menu resource is shared, so every entry except search is hidden here.
        menu.findItem(R.id.notification).setVisible(false)
        menu.findItem(R.id.supportSendMail).setVisible(false)
        menu.findItem(R.id.premiumBonusItem).setVisible(false)
        menu.findItem(R.id.expressBonusItem).setVisible(false)
        menu.findItem(R.id.managerQuestion).setVisible(false)

        // A safe cast: searchView is null if the action view is not a SearchView, and later calls
        // are then skipped.
        val searchView = searchMenuItem?.actionView as? SearchView
        searchMenuItem?.setVisible(true)
        searchMenuItem?.collapseActionView()

        // A stored query expands the search and fills in the text without submitting it; it is
        // cleared so it is used only once.
        val query = pendingQuery
        if (query != null) {
            searchMenuItem?.expandActionView()
            searchView?.setQuery(query, false)
        }
        pendingQuery = null

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                filterItems(query)
                // Returning false lets SearchView carry out its default submit handling after
                // filtering.
                return false
            }

            // Clearing the text iconifies and collapses the search; only a submitted query
            // filters the list.
            override fun onQueryTextChange(newText: String): Boolean {
                // Non-empty edits are ignored; only an emptied field reaches the collapse below.
                if (newText.isNotEmpty()) return false
                if (!searchView.isIconified) {
                    searchView.isIconified = true
                }
                searchMenuItem?.collapseActionView()
                return false
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up button goes back and still passes the item to the superclass.
            android.R.id.home -> {
                onBackPressed()
                return super.onOptionsItemSelected(item)
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private var pendingQuery: String? = null

    fun filterItems(query: String) {
        // A blank query such as "   " restores the full list instead of filtering.
        if (query.isNullOrEmpty() || query.isNullOrBlank())
            reloadItems()
        else {
            val foundItems = viewModel.filterByTitle(query)
            adapter.submitList(foundItems)
        }
    }

    fun reloadItems() {
        adapter.submitList(viewModel.items)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Font scale is forced to 1.0 before the superclass handles the change, so system font
        // size changes do not rescale this screen.
        newConfig.fontScale = 1.0F
        super.onConfigurationChanged(newConfig)
    }
}
