package com.pelrorex.predictions.ui.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelrorex.predictions.R
import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.data.local.model.PurchaseResult
import com.pelrorex.predictions.ui.fragments.AllPredictionsFragment
import com.pelrorex.predictions.ui.fragments.FaqFragment
import com.pelrorex.predictions.ui.fragments.NewsFragment
import com.pelrorex.predictions.ui.fragments.SavedPredictionsFragment
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.util.PredictionStorage
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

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
        if (savedInstanceState == null) handlePushIntent(intent)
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

    /**
     * "notification" opens the settings, where the push switches are; "supportSendMail" the
     * support form.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.notification -> startActivity(Intent(this, SettingsActivity::class.java))
            R.id.supportSendMail -> startActivity(Intent(this, SupportMailActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * A tapped marathon push parks its forecast for the "All" tab, which opens it once the list
     * has it (AllPredictionsPresenter.openParkedPrediction) and offers its discount; a tapped
     * subscription-end push leads to the VIP offer.
     */
    private fun handlePushIntent(intent: Intent) {
        when (intent.action) {
            "MarafonClickAction" -> if (intent.getBooleanExtra("MarafonShow", false)) {
                val events = DependencyProvider.getConfig()
                events.retryCount.set(intent.getIntExtra("MarafonId", -1))
                events.cancelable.value = true
                when (intent.getIntExtra("MarafonType", 0)) {
                    2 -> events.loading.value = true
                    3 -> events.visible.value = true
                }
            }
            "SubscriptionEndClickAction" -> startActivity(Intent(this, VipAccessPayActivity::class.java))
        }
    }

    // --- purchases (the "All predictions" tab calls these) ---

    private var bonuses = 0
    private var expressBonuses = 0

    /**
     * The bonus balances, premium and express, shown in the top menu.
     */
    fun showBonuses(premium: Int, express: Int) {
        bonuses = premium
        expressBonuses = express
        invalidateOptionsMenu()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.premiumBonusItem)?.title = getString(R.string.premium_bonuses) + ": " + bonuses
        menu.findItem(R.id.expressBonusItem)?.title = getString(R.string.express_bonuses) + ": " + expressBonuses
        return super.onPrepareOptionsMenu(menu)
    }

    fun showError(message: String) = showErrorMessage(message)

    /**
     * Asks how to pay for a locked premium or express prediction: with a bonus of its kind when the
     * balance allows, through Play (SUCCESS only when Play answers with a purchase), or with VIP
     * access, which opens VipAccessPayActivity. Anything else answers CANCEL.
     */
    fun purchase(prediction: Prediction): Deferred<PurchaseResult> {
        val answer = CompletableDeferred<PurchaseResult>()
        val express = prediction.type == 3
        val choices = ArrayList<Pair<Int, PurchaseResult>>()
        if ((if (express) Prediction.BONUSES_EXPRESS_COUNT else Prediction.BONUSES_COUNT) > 0)
            choices.add(R.string.buy_for_bonus to PurchaseResult.SUCCESS_FOR_BONUSES)
        choices.add((if (express) R.string.GetExpress else R.string.check_rate) to PurchaseResult.SUCCESS)
        choices.add(R.string.vip_plus_4 to PurchaseResult.VIP)
        AlertDialog.Builder(this)
            .setItems(choices.map { getString(it.first) }.toTypedArray()) { _, which ->
                when (val choice = choices[which].second) {
                    PurchaseResult.SUCCESS -> lifecycleScope.launch {
                        val sku = if (express) PredictionStorage.EXPRESS_SKU else PredictionStorage.PREMIUM_SKU
                        val bought = DependencyProvider.getPredictionStorage(this@MainActivity)
                            .launchPurchase(this@MainActivity, sku).await()
                        answer.complete(if (bought != null) choice else PurchaseResult.CANCEL)
                    }
                    PurchaseResult.VIP -> {
                        startActivity(Intent(this, VipAccessPayActivity::class.java))
                        answer.complete(choice)
                    }
                    else -> answer.complete(choice)
                }
            }
            .setNegativeButton(R.string.cancel) { _, _ -> answer.complete(PurchaseResult.CANCEL) }
            .setOnCancelListener { answer.complete(PurchaseResult.CANCEL) }
            .show()
        return answer
    }
}
