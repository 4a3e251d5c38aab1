package com.pelrorex.predictions.ui.activities

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ui.fragments.AllPredictionsFragment
import com.pelrorex.predictions.ui.fragments.FaqFragment
import com.pelrorex.predictions.ui.fragments.NewsFragment
import com.pelrorex.predictions.ui.fragments.SavedPredictionsFragment

/**
 * The main screen: four tabs (all predictions, saved, news, FAQ), each kept in its own frame once
 * opened, and the top menu.
 */
class MainActivity : BaseActivity() {

    private val tabFrames = linkedMapOf(
        R.id.all_predictions_graph to R.id.all_predictions_frame,
        R.id.saved_predictions_graph to R.id.saved_predictions_frame,
        R.id.news_graph to R.id.news_frame,
        R.id.faq_graph to R.id.faq_frame
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        navigation.setOnNavigationItemSelectedListener {
            showTab(it.itemId)
            true
        }
        showTab(navigation.selectedItemId)
    }

    private fun showTab(itemId: Int) {
        for ((item, frame) in tabFrames)
            findViewById<View>(frame).visibility = if (item == itemId) View.VISIBLE else View.GONE
        val frame = tabFrames.getValue(itemId)
        if (supportFragmentManager.findFragmentById(frame) == null)
            supportFragmentManager.beginTransaction().add(frame, newTab(itemId)).commitNow()
    }

    private fun newTab(itemId: Int): Fragment = when (itemId) {
        R.id.saved_predictions_graph -> SavedPredictionsFragment()
        R.id.news_graph -> NewsFragment()
        R.id.faq_graph -> FaqFragment()
        else -> AllPredictionsFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_top_menu, menu)
        return true
    }
}
