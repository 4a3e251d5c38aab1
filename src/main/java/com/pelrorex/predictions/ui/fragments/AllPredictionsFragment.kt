/*
 * Shows a scrollable list of predictions and serves as the view side of a presenter. onCreateView
 * builds the layout and an AllPredictionsPresenter once and caches both. onViewCreated then
 * attaches the presenter and starts loading, and the presenter calls back through the
 * PredictionsView methods to fill the list, open screens or start purchases. Billing flags and
 * event LiveData are observed again on each view creation and forwarded to the presenter. Three
 * code streams open an error dialog and may make the presenter refresh and open a pending count.
 */
package com.pelrorex.predictions.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.billingclient.api.l
import com.crashlytics.android.Crashlytics
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ViewIds
import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.data.local.model.PurchaseResult
import com.pelrorex.predictions.bindingadapters.PredictionAdapter
import com.pelrorex.predictions.list.contract.PredictionsPresenter
import com.pelrorex.predictions.list.contract.PredictionsView
import com.pelrorex.predictions.list.dialogs.ValidateDialog
import com.pelrorex.predictions.ui.presenters.AllPredictionsPresenter
import com.pelrorex.predictions.ui.activities.MainActivity
import com.pelrorex.predictions.ui.activities.PredictionActivity
import com.pelrorex.predictions.ui.activities.ScreenBadPrediction
import com.pelrorex.predictions.ui.activities.SupportMailActivity
import com.pelrorex.predictions.util.BillingViewModel
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.util.ErrorState
import com.pelrorex.predictions.util.SpacingItemDecoration
import com.pelrorex.predictions.util.ViewUtil
import com.yandex.metrica.YandexMetrica
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Deferred
import org.json.JSONObject

class AllPredictionsFragment : BaseProgressFragment(), PredictionsView {

    lateinit var presenter: PredictionsPresenter
    /**
     * Created on first use from the activity; onCreateView hands it to the presenter, so it exists
     * from the first view on.
     */
    private val googleBilling: BillingViewModel by lazy {
        DependencyProvider.getPredictionStorage(requireActivity())
    }
    private val events: ErrorState by lazy {
        DependencyProvider.getConfig()
    }
    /**
     * Inflated once and kept after the view is destroyed, so a returning fragment reuses the same
     * views and presenter; only onCreateView sets it.
     */
    var rootView: View? = null
        private set
    /**
     * Becomes true after the first onViewCreated, so recycler setup and loadData run once per
     * fragment; later views only reattach.
     */
    private var isInitialized: Boolean = false
    /**
     * Built on the first shown error and reused for every later one.
     */
    private var validateDialog: ValidateDialog? = null

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Exceptions from detach never escape; those ViewUtil.isRecoverableError accepts are
            // logged to Crashlytics, the rest are dropped.
            presenter.detach()
        } catch (e: Exception) {
            if (ViewUtil.isRecoverableError(e)) {
                Crashlytics.logException(e)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A non-null rootView means the presenter already exists, so it and its state are kept
        // rather than rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.predictions_layout, parent, false)
            val repo = DependencyProvider.getPredictionsRepo(requireActivity())
            val userRepo = DependencyProvider.getUserRepo(requireActivity())
            val language = (requireActivity() as MainActivity).getLanguage()
            val sortTestGroup = ViewUtil.getSortTestGroup(requireActivity())
            presenter = AllPredictionsPresenter(
                    repo,
                    userRepo,
                    googleBilling,
                    language,
                    sortTestGroup
            )

            // Seeds the presenter with the current VIP flags before the observers are added; a
            // null value counts as false through == true.
            presenter.setEmptyState(DependencyProvider.getPredictionStorage(requireActivity()).vipPremium.value == true)
            presenter.setSwipeEnabled(DependencyProvider.getPredictionStorage(requireActivity()).vipExpress.value == true)
            presenter.showProgress(DependencyProvider.getPredictionStorage(requireActivity()).vipUnlimited.value == true)

            (presenter as? AllPredictionsPresenter)?.getLoadingData()?.observe(this, Observer<Boolean> {
                // Owned by the fragment, not viewLifecycleOwner, so this single observer lives
                // until onDestroy and keeps working across reused views.
                rootView?.findViewById<ProgressBar>(ViewIds.progress)?.visibility = if (it) View.VISIBLE else View.GONE
            })
        }
        // These run on every onCreateView call, including when the cached rootView is reused, so
        // they observe for the view's lifetime and end with it.
        observeBilling()
        observeEvents()
        // -1 marks an already handled code
        events.dialogCode.observe(viewLifecycleOwner, Observer<Int> {
            // Posting -1 after handling means a new view, which receives the latest value on
            // observe, does not show the same dialog again.
            if (it != -1) {
                showErrorDialog(it)
                events.dialogCode.postValue(-1)
                // showErrorDialog shows nothing for 0 and 1, so for these codes the pending count
                // is the only visible effect. A count of -1 means no count is pending, and it is
                // reset to -1 once shown.
                if (it <= 1) {
                    val count = events.attemptCount.get()
                    if (count > -1) {
                        presenter.refreshAndOpen(count)
                        events.attemptCount.set(-1)
                    }
                }
            }
        })
        // Same flow as dialogCode, but the pending count comes from requestCount.
        events.bannerCode.observe(viewLifecycleOwner, Observer<Int> {
            if (it != -1) {
                showErrorDialog(it)
                events.bannerCode.postValue(-1)
                if (it <= 1) {
                    val count = events.requestCount.get()
                    if (count > -1) {
                        presenter.refreshAndOpen(count)
                        events.requestCount.set(-1)
                    }
                }
            }
        })
        // Clears both pending counts in turn: with attemptCount 4 and requestCount 7,
        // refreshAndOpen(4) then refreshAndOpen(7) run and both reset to -1.
        events.toastCode.observe(viewLifecycleOwner, Observer<Int> {
            if (it != -1) {
                showErrorDialog(it)
                events.toastCode.postValue(-1)
                if (it <= 1) {
                    var count = events.attemptCount.get()
                    if (count > -1) {
                        presenter.refreshAndOpen(count)
                        events.attemptCount.set(-1)
                    }
                    count = events.requestCount.get()
                    if (count > -1) {
                        presenter.refreshAndOpen(count)
                        events.requestCount.set(-1)
                    }
                }
            }
        })
        return rootView
    }

    override fun showBonuses(premium: Int, express: Int) {
        (requireActivity() as MainActivity).showBonuses(premium, express)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 200 is the request code used in showPredictionStatus; a search extra in the returned
        // data is shown as an error whatever the resultCode, and null data is ignored.
        if (requestCode == 200) {
            data?.let {
                val message: String = it.getStringExtra("search")
                showError(message)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isInitialized) {
            // attach is used on the first creation only; later views go through attachView on the
            // same presenter.
            presenter.attach(this)
            val predictionsLayoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // The recycler is set up only here, once, because rootView is reused; adding the
            // decoration again would double the spacing.
            rootView?.findViewById<RecyclerView>(ViewIds.predictions_recycler)?.layoutManager = predictionsLayoutManager
            rootView?.findViewById<RecyclerView>(ViewIds.predictions_recycler)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recycler: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recycler, dx, dy)
                    // Each scroll passes dy with the last visible position and total item count
                    // from this layout manager, so it must stay the one on the recycler.
                    presenter.onListScrolled(dy, predictionsLayoutManager.findLastVisibleItemPosition(), predictionsLayoutManager.itemCount)
                }
            })

            rootView?.findViewById<RecyclerView>(ViewIds.predictions_recycler)?.addItemDecoration(SpacingItemDecoration(
                    ViewUtil.dpToPx(15)))
            // Runs after attach, once per presenter.
            presenter.loadData()
            isInitialized = true
        } else {
            presenter.attachView(this)
        }
    }

    override fun showDetails(item: Prediction) {
        showBadPrediction(item)
    }

    /**
     * position is unused; the prediction goes out as an extra, and any reply comes back through
     * onActivityResult with code 200.
     */
    override fun showPredictionStatus(item: Prediction, position: Int) {
        val intent = Intent(requireContext(), PredictionActivity::class.java)
        intent.putExtra("prediction", item)
        startActivityForResult(intent, 200)
    }

    override fun onResume() {
        super.onResume()
        // Called with null on every resume, including the first.
        presenter.openParkedPrediction(null)
    }

    /**
     * Returns the first entry of googleBilling.purchases whose f() is one of the names listed for
     * subscribeCode, or null if none matches or the code is neither 2 nor 3.
     */
    override fun buildPurchaseFlow(subscribeCode: Int, forecastId: Int): l? {
        val activity = requireActivity() as MainActivity
        val pref = activity.getSharedPreferences("ORDERS", Context.MODE_PRIVATE)
        var params: l? = null
        // subscribeCode 2 is a premium forecast, 3 an express forecast
        googleBilling.purchases.firstOrNull {
            when (subscribeCode) {
                3 -> {
                    when (it.f()) {
                        "express_forecast",
                        "sale_express_forecast",
                        "promo_express_forecast" -> true
                        else -> false
                    }
                }
                2 -> {
                    when (it.f()) {
                        "premium_forecast",
                        "premium_forecast_vip",
                        "sale_premium_forecast",
                        "promo_premium_forecast" -> true
                        else -> false
                    }
                }
                else -> false
            }
        }?.let {
            // For a match, an order record is saved to the ORDERS preferences: a JSON object keyed
            // by b() holding PRODUCT_ID and FORECAST_ID, stored under P_42 for code 2 or E_42 for
            // code 3 when forecastId is 42.
            params = it
            val bundle = JSONObject()
                    .put("PRODUCT_ID", it.f())
                    .put("FORECAST_ID", forecastId)
            val obj = JSONObject()
                    .put(it.b(), bundle)
            if (subscribeCode == 2)
                // apply writes in the background; a later order for the same forecast and code
                // overwrites this entry.
                pref.edit().putString("P_$forecastId", obj.toString()).apply()
            else if (subscribeCode == 3)
                pref.edit().putString("E_$forecastId", obj.toString()).apply()
        }
        return params
    }

    override fun purchasePrediction(prediction: Prediction): Deferred<PurchaseResult> =
            (requireActivity() as MainActivity).purchase(prediction)

    override fun showError(message: String) =
            (requireActivity() as MainActivity).showError(message)

    override fun showPredictions(items: List<Any>) {
        // Each call builds a new adapter over a mutable copy of items and gives it to the
        // presenter before the recycler shows it.
        val adapter = PredictionAdapter(items.toMutableList(), presenter)
        presenter.setItemsView(adapter)
        rootView?.findViewById<RecyclerView>(ViewIds.predictions_recycler)?.adapter = adapter
        // Set on every call, replacing the earlier listener, so pull-to-refresh always reaches
        // presenter.refresh.
        rootView?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh)?.setOnRefreshListener (object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.refresh()
            }
        })
    }

    fun showBadPrediction(item: Prediction) {
        val intent = Intent()
        intent.setClass(requireActivity(), ScreenBadPrediction::class.java)
        intent.putExtra("predictionType", item.type)
        // Throws NullPointerException when the prediction has no score.
        intent.putExtra("predictionScoreHome", item.score!!.home)
        intent.putExtra("predictionScoreGuest", item.score.guest)
        intent.putExtra("predictionHomeTeamName", item.home_team.name)
        intent.putExtra("predictionGuestTeamName", item.guest_team.name)
        intent.putExtra("predictionHomeTeamFlag", item.home_team.flag)
        intent.putExtra("predictionGuestTeamFlag", item.guest_team.flag)
        startActivity(intent)
        // Swaps the default transition for the alpha fades; it has to follow startActivity to
        // apply to this launch.
        requireActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)
    }

    override fun updateCoins(count: Int) {
        googleBilling.updateCoins(count)
    }

    override fun getStringById(resId: Int): String {
        return requireActivity().resources.getString(resId)
    }

    override fun restorePurchases() {
        // Marks billing as loading and shows the payment verification toast; nothing else happens
        // here.
        googleBilling.setLoading(true)
        showTostByStrId(R.string.payment_verification)
    }

    override fun setRefreshing(refreshing: Boolean) {
        rootView?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh)?.isRefreshing = refreshing
    }

    override fun showErrorDialog(code: Int) {
        // Codes 0 and 1 show nothing; every other code, negatives included, opens the shared
        // dialog with a bundle built from that code.
        if (code < 0 || code > 1) {
            if (validateDialog == null)
                validateDialog = ValidateDialog(requireActivity())
            val bundle = events.buildErrorBundle(code, resources)
            validateDialog?.show(bundle)
            // The result is awaited in a new main-thread scope not bound to this fragment; any
            // exception inside, including from requireActivity, is caught and printed.
            MainScope().launch {
                try {
                    // A null dialog or null result ends the coroutine without action.
                    val result = validateDialog?.awaitResult(bundle) ?: return@launch
                    // A true first value opens the support mail screen with errorCode from the
                    // result bundle, -1 when the bundle or key is missing, then reports
                    // SUPPORT_CLICK.
                    if (result.first) {
                        val errorCode = result.second?.getInt("errorCode", -1) ?: -1
                        startActivity(
                                Intent()
                                        .setClass(requireActivity(), SupportMailActivity::class.java)
                                        .putExtra("errorCode",  errorCode)
                        )
                        YandexMetrica.reportEvent("SUPPORT_CLICK", JSONObject()
                                .put("referrer", "ErrorAlert").toString())
                    }
                } catch (e : Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Forwards each later VIP flag to the presenter; any exception the presenter setter throws is
     * ignored.
     */
    fun observeBilling() {
        googleBilling.vipPremium.observe(viewLifecycleOwner, Observer<Boolean> { isVIPPremium ->
            val currentPresenter = presenter
            try {
                currentPresenter.setEmptyState(isVIPPremium)
            } catch (e: Exception) { }
        })
        googleBilling.vipExpress.observe(viewLifecycleOwner, Observer<Boolean> { isVIPExpress ->
            val currentPresenter = presenter
            try {
                currentPresenter.setSwipeEnabled(isVIPExpress)
            } catch (e: Exception) { }
        })
        googleBilling.vipUnlimited.observe(viewLifecycleOwner, Observer<Boolean> { isVIPUnlimited ->
            val currentPresenter = presenter
            try {
                currentPresenter.showProgress(isVIPUnlimited)
            } catch (e: Exception) { }
        })
    }

    /**
     * Maps the event streams onto presenter setters: errorCode to setMarafonIdPremium, loading to
     * setShowBuyPremium, retryCode to setMarafonIdExpress and visible to setShowBuyExpress,
     * ignoring setter exceptions.
     */
    fun observeEvents() {
        events.errorCode.observe(viewLifecycleOwner, Observer<Int> { marafonIdPremium ->
            val currentPresenter = presenter
            try {
                currentPresenter.setMarafonIdPremium(marafonIdPremium)
            } catch (e: Exception) { }
        })
        events.loading.observe(viewLifecycleOwner, Observer<Boolean> { marafonIdShowBuyPremium ->
            val currentPresenter = presenter
            try {
                currentPresenter.setShowBuyPremium(marafonIdShowBuyPremium)
            } catch (e: Exception) { }
        })
        events.retryCode.observe(viewLifecycleOwner, Observer<Int> { marafonIdExpress ->
            val currentPresenter = presenter
            try {
                currentPresenter.setMarafonIdExpress(marafonIdExpress)
            } catch (e: Exception) { }
        })
        events.visible.observe(viewLifecycleOwner, Observer<Boolean> { marafonIdShowBuyExpress ->
            val currentPresenter = presenter
            try {
                currentPresenter.setShowBuyExpress(marafonIdShowBuyExpress)
            } catch (e: Exception) { }
        })
    }
}
