/*
 * Loads predictions page by page from PredictionsRepo, adds optional bookmaker entries and a
 * one-time archive header, and hands the result to PredictionsView on the first load or to
 * PredictionItemsView on refresh and paging. Every full load ends with openParkedPrediction and
 * then processWhiteDiscounts. Both read and write the ErrorState from DependencyProvider, so
 * values the purchase flow stores there are acted on by a later load. Clicks go through
 * onPredictionSelected to a status screen or to handlePredictionClick, which can start a bonus or
 * billing purchase. All coroutines share one scope that detach cancels; results arriving while a
 * view is null are dropped.
 */
package com.pelrorex.predictions.ui.presenters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.crashlytics.android.Crashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pelrorex.predictions.R
import com.pelrorex.predictions.data.api.IPredictionsApi
import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.data.local.model.PurchaseResult
import com.pelrorex.predictions.data.repo.PredictionsRepo
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.list.PredictionItemsView
import com.pelrorex.predictions.list.contract.PredictionsPresenter
import com.pelrorex.predictions.list.contract.PredictionsView
import com.pelrorex.predictions.util.AnalyticsTracker
import com.pelrorex.predictions.util.BillingManager
import com.pelrorex.predictions.util.DependencyProvider
import com.pelrorex.predictions.util.ErrorState
import com.pelrorex.predictions.util.ViewUtil
import com.pelrorex.predictions.util.jobs.CancellableCoroutinesManager
import com.yandex.metrica.YandexMetrica
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Presenter for the full predictions list. Several overrides store flags whose names differ from
 * their getters: showProgress feeds isRefreshing, setEmptyState feeds isVipHidden and
 * setSwipeEnabled feeds isExpressHidden.
 */
class AllPredictionsPresenter(
    private val predictionsRepo: PredictionsRepo,
    private val userRepo: UserRepo,
    private val billing: BillingManager,
    private val language: String,
    private val sortTestGroup: Boolean
) : PredictionsPresenter {

    /**
     * Every coroutine here is launched through this scope, so cancelAll in detach stops pending
     * loads, page fetches and purchases together.
     */
    private val scope = CancellableCoroutinesManager.Factory.create()

    private val mFirebaseRemoteConfig: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }

    /**
     * The same size is sent for the first page and for each further page requested in
     * loadMorePredictions.
     */
    private val pageSize: Int = 20

    /**
     * Lazy, so DependencyProvider is first asked for it inside init, where the marafon ids and
     * show-buy flags are restored from its LiveData values.
     */
    private val events: ErrorState by lazy {
        DependencyProvider.getConfig()
    }
    private var view: PredictionsView? = null

    private var listView: PredictionItemsView? = null

    /**
     * Reset to false at the start of each full load and set to true once a header is inserted, so
     * later pages added by scrolling never get a second header.
     */
    private var archiveAdded: Boolean = false
    /**
     * Set by onListScrolled and cleared on every exit path of loadMorePredictions, including the
     * early return and the catch block, so only one page request runs at a time.
     */
    private var loadingMore: Boolean = false

    /**
     * Paging cursor from the last response. Null means paging is off: the last page was empty, the
     * cursor was missing, or a page request failed. The next full load restores it in
     * getPredictions.
     */
    private var lastId: Int? = null

    private var vipHidden: Boolean = false
    private var premiumHidden: Boolean = false
    private var expressHidden: Boolean = false
    private var showBuyPremium: Boolean = false

    private var showBuyExpress: Boolean = false
    /**
     * Stays -1 until init finds a value in events or processWhiteDiscounts finds a matching
     * prediction.
     */
    private var marafonIdPremium: Int = -1
    private var marafonIdExpress: Int = -1
    /**
     * Guards only refreshPredictions. A refresh that starts while another is still running returns
     * at once without touching the list.
     */
    private val loadingFlag: AtomicBoolean = AtomicBoolean(false)

    /**
     * A check-in value of 1 is tracked once and then moved to 2, so the event is not sent again.
     * Each LiveData in events that holds null leaves the matching field at its default.
     */
    init {
        if (userRepo.getCheckIn() == 1) {
            AnalyticsTracker.trackEvent("check_in")
            userRepo.saveCheckIn(2)
        }
        val idPremium = events.errorCode.value
        if (idPremium != null) {
            setMarafonIdPremium(idPremium)
        }
        val showPremium = events.loading.value
        if (showPremium != null) {
            setShowBuyPremium(showPremium)
        }
        val idExpress = events.retryCode.value
        if (idExpress != null) {
            setMarafonIdExpress(idExpress)
        }
        val showExpress = events.visible.value
        if (showExpress != null) {
            setShowBuyExpress(showExpress)
        }
    }

    override fun loadData() {
        loadPredictions()
    }

    override fun attach(view: PredictionsView) {
        attachView(view)
    }

    /**
     * predictionId is the id of the prediction parked for a subscription (ErrorState.attemptCount or
     * requestCount); the list is loaded again and that prediction opens once the server marks it
     * purchased.
     */
    override fun refreshAndOpen(predictionId: Int) {
        // The id is passed on as the score argument, which triggers the lookup at the end of the
        // refresh.
        refreshPredictions(predictionId)
    }

    /**
     * With score 42, after the list is replaced, the prediction with id 42 is looked up, and if
     * the server marks it purchased it is passed to removeItem. refresh passes -1, so the lookup
     * is skipped.
     */
    override fun refreshPredictions(score: Int) {
        scope.launchOnUITryCatch(tryBlock = {
            if (loadingFlag.get()) return@launchOnUITryCatch
            loadingFlag.set(true)
            archiveAdded = false
            view?.setRefreshing(true)
            val bookmakers = if (mFirebaseRemoteConfig.getString("ticketNot1")!="HiAnbb") null else predictionsRepo.getBookmakers(language)
            val predictions = getPredictions()
            if (sortTestGroup && predictions!=null) sortPredictions(predictions)
            if (predictions != null && predictions.isNotEmpty()) {
                // The fetched page is saved through the repository before the display list is
                // built from it.
                predictionsRepo.updateSavedPredictionsAsync(predictions)
                // The bookmaker entry is inserted at index 0 after the archive header is placed,
                // so it sits above every prediction. It is only fetched when the remote config
                // string matches the constant; otherwise it stays null.
                val items = addArchiveHeader(predictions)
                if (bookmakers?.bookmakers!=null && bookmakers.bookmakers.isNotEmpty()) items.add(0, bookmakers)
                // Unlike loadPredictions, a refresh replaces the items of the list view directly
                // instead of calling showPredictions.
                listView?.items = items
            } else {
                // An empty or null result only shows a toast. The parked-prediction and discount
                // steps below still run with that result.
                view?.showTostByStrId(R.string.predict_empty)
            }
            view?.setRefreshing(false)
            openParkedPrediction(predictions)
            processWhiteDiscounts(predictions)
            loadingFlag.set(false)
            if (score > 0) {
                // The lookup uses the fresh server data, so a purchase made elsewhere is seen
                // here.
                val prediction = predictions?.find { it.id == score }
                if (prediction != null && prediction.purchased) listView?.removeItem(prediction.id)
            }
        }, catchBlock = {
            if (ViewUtil.isRecoverableError(it)) Crashlytics.logException(it)
            view?.showTostByStrId(R.string.load_predict_error)
            view?.setRefreshing(false)
            loadingFlag.set(false)
            it.printStackTrace()
        })
    }

    override fun onListScrolled(
        dy: Int,
        lastVisibleItem: Int,
        itemCount: Int
    ) {
        // Only downward scrolls count, and never while a page request is already running.
        if (dy > 0 && !loadingMore) {
            // With 40 items and the last visible at index 36 the gap is 4, so the next page loads.
            // At index 35 the gap is 5 and nothing happens.
            if (itemCount - lastVisibleItem < 5) {
                loadingMore = true
                loadMorePredictions()
            }
        }
    }

    /**
     * проверяем нажатие по ставке, чтобы в случае необходимости показать окно-"заглушку"
     * на экране список ставок из разделов "Экспресс", "Вип"
     * тип 2 - премиум, тип 3 - экспресс
     */
    override fun onPredictionSelected(i: Int, prediction: Prediction) {
        // The isRefreshing flag is checked first and overrides the type checks below for the paid
        // types. Types other than 2 and 3 always show their status directly.
        if (isRefreshing() && prediction.type != 1) {
            // When isRefreshing is true, every prediction except type 1 goes straight to
            // openPrediction, which skips the purchase path in handlePredictionClick.
            openPrediction(i, prediction)
        } else if (prediction.type == 2) {
            // Type 2 is opened directly only when the VIP flag is set; otherwise the click may
            // lead to a purchase.
            if (isVipHidden()) {
                openPrediction(i, prediction)
            } else handlePredictionClick(i, prediction)
        } else if (prediction.type == 3) {
            if (isExpressHidden()) {
                openPrediction(i, prediction)
            } else handlePredictionClick(i, prediction)
        } else {
            // Type 1 and any unlisted type end here.
            view?.showPredictionStatus(prediction, i)
        }
    }

    override fun attachView(predictionsView: PredictionsView?) {
        view = predictionsView
    }

    override fun setItemsView(view: PredictionItemsView?) {
        listView = view
    }

    override fun showMessage(message: String) {
        view?.showError(message)
    }

    /**
     * метод вызывается после получения результата загрузки прогнозов
     */
    override fun openParkedPrediction(predictions: List<Prediction>?) {
        // This runs only while cancelable is true. At the first prediction whose start time is
        // still ahead, the flag is cleared and the prediction whose id is in retryCount is handed
        // to removeItem, which opens it. retryCount is then set to -1, so this happens at most once.
        if (events.cancelable.value == true) {
            if (predictions == null) listView?.items
            predictions?.forEach {
                // Start times are parsed with the pattern yyyy-MM-dd HH:mm. Only matches that have
                // not yet started can open the parked prediction.
                if (ViewUtil.parseDateToMillis(it.start_time, "yyyy-MM-dd HH:mm") > System.currentTimeMillis()) {
                    // cancelable is checked again inside the loop, but postValue changes the
                    // LiveData value later on the main thread. Setting retryCount to -1 is what
                    // stops a second match within the same loop.
                    if (events.retryCount.get() > -1 && events.cancelable.value == true) {
                        events.cancelable.postValue(false)
                        val retry = events.retryCount.get()
                        events.retryCount.set(-1)
                        listView?.removeItem(retry)
                    }
                }
            }
        }
    }

    override fun showProgress(aBoolean: Boolean) {
        premiumHidden = aBoolean
    }

    override fun setEmptyState(aBoolean: Boolean) {
        vipHidden = aBoolean
    }

    override fun setSwipeEnabled(aBoolean: Boolean) {
        expressHidden = aBoolean
    }

    override fun setShowBuyPremium(show: Boolean) {
        showBuyPremium = show
    }

    override fun setShowBuyExpress(show: Boolean) {
        showBuyExpress = show
    }

    override fun setMarafonIdExpress(predictionId: Int) {
        marafonIdExpress = predictionId
    }

    override fun setMarafonIdPremium(predictionId: Int) {
        marafonIdPremium = predictionId
    }

    /**
     * Only the coroutines are cancelled. The view and listView references stay set until they are
     * replaced.
     */
    override fun detach() {
        scope.cancelAll()
    }

    /**
     * -1 is never a positive id, so the purchased-item lookup after the refresh is skipped.
     */
    override fun refresh() {
        refreshPredictions(-1)
    }

    /**
     * predictionId is the id stored by processWhiteDiscounts. The flag is cleared, and posted
     * to events, only when the list holds that item.
     */
    override fun clearShowBuyIfListed(predictionId: Int, type: Int) {
        // Without a list view nothing changes. Types other than 2 and 3 are ignored.
        listView?.let {
            when (type) {
                2 -> {
                    if (it.hasItem(predictionId)) {
                        setShowBuyPremium(false)
                        events.loading.postValue(false)
                    }
                }
                3 -> {
                    if (it.hasItem(predictionId)) {
                        setShowBuyExpress(false)
                        events.visible.postValue(false)
                    }
                }
            }
        }
    }

    /**
     * A prediction that is purchased or already has a result shows its status. An unpurchased one
     * with status unknown asks the view to restore purchases instead of buying.
     */
    fun openPrediction(position: Int, prediction: Prediction) {
        if (prediction.purchased || prediction.status != "unknown") {
            view?.showPredictionStatus(prediction, position)
        } else view?.restorePurchases()
    }

    override fun shouldShowBuyPremium(): Boolean = showBuyPremium

    override fun setView(predictionsView: PredictionsView?) {
        view = predictionsView
    }

    override fun isVipHidden(): Boolean = vipHidden

    override fun isExpressHidden(): Boolean = expressHidden

    override fun isRefreshing(): Boolean = premiumHidden

    override fun shouldShowBuyExpress(): Boolean = showBuyExpress

    override fun currentMarafonIdPremium(): Int = marafonIdPremium

    override fun currentMarafonIdExpress(): Int = marafonIdExpress

    /**
     * The scan runs only when both the VIP and refreshing flags are false. When several
     * predictions qualify, the last one in list order wins: ids 5 then 9, both type 2, priced
     * whiteDiscount and not started, leave marafonIdPremium at 9.
     */
    fun processWhiteDiscounts(list: List<Prediction>?) {
        if (!isVipHidden() && !isRefreshing()) {
            if (shouldShowBuyPremium()) {
                list?.forEach {
                    if (it.type == 2 && it.price_type == "whiteDiscount" && ViewUtil.parseDateToMillis(
                            it.start_time,
                            "yyyy-MM-dd HH:mm"
                        ) > System.currentTimeMillis()
                    ) setMarafonIdPremium(it.id)
                }
            }
            // The express scan is also gated on the VIP flag, while the express clear below checks
            // the express flag.
            if (shouldShowBuyExpress()) {
                list?.forEach {
                    if (it.type == 3 && it.price_type == "whiteDiscount" && ViewUtil.parseDateToMillis(
                            it.start_time,
                            "yyyy-MM-dd HH:mm"
                        ) > System.currentTimeMillis()
                    ) setMarafonIdExpress(it.id)
                }
            }
        }
        // These checks run even for a null list, using whatever id is stored, including one
        // restored in init.
        if (shouldShowBuyPremium() && !isVipHidden() && !isRefreshing()) clearShowBuyIfListed(
            currentMarafonIdPremium(), 2
        )
        if (shouldShowBuyExpress() && !isExpressHidden() && !isRefreshing()) clearShowBuyIfListed(
            currentMarafonIdExpress(), 3
        )
    }

    /**
     * Moves not-started, unpurchased type 2 predictions to the front, then puts type 3 ones ahead
     * of them, keeping the original order within each group. With [A1, P2, E3, P4], the premium
     * pass gives [P2, P4, A1, E3] and the express pass gives [E3, P2, P4, A1].
     */
    override fun sortPredictions(predictions: MutableList<Prediction>) {
        val premium = predictions.filter {
            !ViewUtil.isMatchStarted(it.start_time) && !it.purchased && it.type == 2
        }
        val express = predictions.filter {
            !ViewUtil.isMatchStarted(it.start_time) && !it.purchased && it.type == 3
        }
        predictions.removeAll(premium)
        predictions.addAll(0, premium)
        predictions.removeAll(express)
        predictions.addAll(0, express)
    }

    /**
     * Bonuses are read before the page is requested. A missing bonus answer only shows a toast,
     * while a failed page request throws to the caller's catch block.
     */
    suspend fun getPredictions(): MutableList<Prediction>? {
        val bonuses = userRepo.getBonuses()
        val response =
            predictionsRepo.getPredictionsAsync(UserRepo.DEVICE_ID, pageSize, language).await()
        if (bonuses != null) {
            view?.showBonuses(bonuses.data.bonuses, bonuses.data.express_bonuses)
            // These shared counters are later read by buyPremiumPrediction to choose which
            // analytics event a type 2 purchase sends.
            Prediction.BONUSES_COUNT = bonuses.data.bonuses
            Prediction.BONUSES_EXPRESS_COUNT = bonuses.data.express_bonuses
        } else {
            view?.showTostByStrId(R.string.error_get_bonuses)
        }
        // Each full load resets the paging cursor from its first page.
        lastId = response.data.lastId
        return response.data.predictions
    }

    /**
     * Tracks only loadPredictions. Refreshes report progress through setRefreshing instead.
     */
    fun getLoadingData(): LiveData<Boolean> {
        return loadingLiveData
    }

    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Has no loadingFlag guard, unlike refreshPredictions. On failure the view gets an empty list
     * so it leaves its loading state.
     */
    override fun loadPredictions() {
        scope.launchOnUITryCatch(tryBlock = {
            archiveAdded = false
            loadingLiveData.value = true
            val bookmakers = if (mFirebaseRemoteConfig.getString("ticketNot1")!="HiAnbb") null else predictionsRepo.getBookmakers(language)
            val predictions = getPredictions()
            if (sortTestGroup && predictions!=null) sortPredictions(predictions)
            if (predictions != null && predictions.isNotEmpty()) {
                predictionsRepo.updateSavedPredictionsAsync(predictions)
                val items = addArchiveHeader(predictions)
                if (bookmakers?.bookmakers!=null && bookmakers.bookmakers.isNotEmpty()) items.add(0, bookmakers)
                view?.showPredictions(items)
            } else {
                view?.showTostByStrId(R.string.predict_empty)
            }

            loadingLiveData.value = false
            openParkedPrediction(predictions)
            processWhiteDiscounts(predictions)
        }, catchBlock = {
            if (ViewUtil.isRecoverableError(it)) Crashlytics.logException(it)
            YandexMetrica.reportError("allPredictionsError", it)
            view?.showTostByStrId(R.string.load_predict_error)
            loadingLiveData.value = false
            view?.showPredictions(ArrayList())
            it.printStackTrace()
        })
    }

    // заголовок "Архив" ставится один раз перед первым прогнозом, матч которого уже не предстоит
    private fun addArchiveHeader(predictions: List<Prediction>): MutableList<Any> {
        // The input is copied, so adding the String header never changes the caller's prediction
        // list.
        val items = ArrayList<Any>()
        items.addAll(predictions)
        if (!archiveAdded) {
            // Every item is cast to Prediction, which holds because only predictions have been
            // added at this point.
            val firstPast = items.firstOrNull { ViewUtil.isMatchStarted((it as Prediction).start_time) }
            if (firstPast != null) {
                // For [upcoming, upcoming, started, started] the header goes in at index 2, ahead
                // of the first started match.
                items.add(items.indexOf(firstPast), "Архив")
                archiveAdded = true
            }
        }
        return items
    }

    fun handlePredictionClick(position: Int, prediction: Prediction) {
        // Status unknown means the result is not settled, so the click can show the prediction,
        // refuse because the match began, or start a purchase.
        if (prediction.status == "unknown") {
            if (prediction.purchased) view?.showPredictionStatus(prediction, position)
            else if (ViewUtil.isMatchStarted(prediction.start_time)) {
                view?.showErrorMessage(
                    view?.getStringById(R.string.match_has_already_begun) ?: "Match has already begun"
                )
            } else {
                buyPremiumPrediction(prediction, position)
            }
        } else {
            // A result that was already viewed opens directly. On the first viewing a purchased
            // prediction sends its status to analytics, and the viewed flag is stored on the
            // server.
            if (prediction.resultIsViewed) view?.showPredictionStatus(prediction, position)
            else {
                if (prediction.purchased) {
                    val param = JSONObject().put("PARAM_STATUS", prediction.status)
                        .toString()
                    AnalyticsTracker.trackEventWithParam("CHECK_RESULT", param)
                }
                setPredictionViewed(prediction, position)
                // A purchased failed prediction with purchase_type 1 to 3 opens the details screen
                // instead of the status screen.
                if (prediction.purchased && prediction.status == "fail" && prediction.purchase_type in 1..3) {
                    view?.showDetails(prediction)
                } else {
                    view?.showPredictionStatus(prediction, position)
                }
            }
        }
    }

    /**
     * The view's purchasePrediction decides the route. Bonus and billing successes are confirmed
     * with the server, and the VIP results only park the prediction id in events for a later
     * refresh.
     */
    private fun buyPremiumPrediction(prediction: Prediction, position: Int) {
        scope.launchOnUITryCatch(tryBlock = {
            when (prediction.type) {
                2 -> {
                    // Only type 2 sends a check event, and the choice depends on whether bonuses
                    // remain.
                    if (Prediction.BONUSES_COUNT > 0) YandexMetrica.reportEvent("CHECK_BET_BONUS")
                    else AnalyticsTracker.trackEvent("CHECK_BET")
                }
            }
            val result = view?.purchasePrediction(prediction)?.await()
            if (result == PurchaseResult.SUCCESS_FOR_BONUSES) {
                // Keys are the names of the BUY_FORECAST enum entries, so they match what the API
                // expects.
                val params = HashMap<String, Any>()
                params[IPredictionsApi.BUY_FORECAST.device_id.name] = UserRepo.DEVICE_ID
                params[IPredictionsApi.BUY_FORECAST.forecastId.name] = prediction.id
                params[IPredictionsApi.BUY_FORECAST.lang.name] = language
                // Status 0 means the bonus purchase succeeded. Any other status is passed to
                // showErrorDialog.
                val payment = predictionsRepo.buyPremiumForecastForBonus(params).await()
                when (payment.status) {
                    0 -> {
                        var type = "premium"
                        if (prediction.type == 3) type = "express"
                        val param1 = JSONObject().put("id", prediction.id).put("type_prediction", type)
                            .put("sort_test", if (sortTestGroup) "B" else "A").toString()
                        AnalyticsTracker.trackEventWithParam("PURCHASED_BET_BONUS", param1)
                        // The server's updated prediction replaces the row, and the click path is
                        // run again with it so the item opens as purchased.
                        listView?.updateItem(payment.data, position)
                        onPredictionSelected(position, payment.data)
                    }
                    else -> {
                        payment?.let {
                            view?.showErrorDialog(it.status)
                            Crashlytics.log("buy $payment")
                        }
                    }
                }
                // Bonuses are read again whatever the payment status was, and the list is redrawn
                // so bonus counts shown in rows update.
                val bonuses = userRepo.getBonuses()
                bonuses?.also {
                    view?.showBonuses(it.data.bonuses, it.data.express_bonuses)
                    Prediction.BONUSES_EXPRESS_COUNT = it.data.express_bonuses
                    Prediction.BONUSES_COUNT = it.data.bonuses
                    listView?.notifyDataChanged()
                } ?: view?.showTostByStrId(R.string.error_get_bonuses)
                return@launchOnUITryCatch
            } else if (result == PurchaseResult.SUCCESS) {
                // If the view gives no purchase info, the purchase stops before any server call.
                val info = view?.buildPurchaseFlow(prediction.type, prediction.id)
                info ?: return@launchOnUITryCatch
                // Price and currency are sent only when the billing manager finds SKU details.
                val details = billing.getSkuDetails(info.sku)
                val params = HashMap<String, Any>()
                params[IPredictionsApi.BUY_FORECAST.device_id.name] = UserRepo.DEVICE_ID
                params[IPredictionsApi.BUY_FORECAST.forecastId.name] = prediction.id
                params[IPredictionsApi.BUY_FORECAST.lang.name] = language
                params[IPredictionsApi.BUY_FORECAST.productId.name] = info.sku
                params[IPredictionsApi.BUY_FORECAST.purchaseToken.name] = info.purchaseToken
                if (details != null) {
                    params[IPredictionsApi.BUY_FORECAST.priceCurrencyCode.name] = details.priceCurrencyCode
                    params[IPredictionsApi.BUY_FORECAST.priceAmountMicros.name] = details.priceAmountMicros
                }

                val payment = predictionsRepo.buyPremiumForecast(params).await()
                when (payment.status) {
                    0 -> {
                        // Same success handling as the bonus route, but coin counts are updated by
                        // type instead of reloading bonuses.
                        view?.updateCoins(prediction.type)
                        listView?.updateItem(payment.data, position)
                        onPredictionSelected(position, payment.data)
                    }
                    else -> view?.showErrorDialog(payment.status)
                }
            }
            else if (result == PurchaseResult.VIP) {
                // The plain VIP result parks either type. The two narrower results below park only
                // when the type matches.
                if (prediction.type == 2) events.attemptCount.set(prediction.id)
                else if (prediction.type == 3) events.requestCount.set(prediction.id)
            }
            else if (result == PurchaseResult.VIPPREMIUM && prediction.type == 2) events.attemptCount.set(prediction.id)
            else if (result == PurchaseResult.VIPEXPRESS && prediction.type == 3) events.requestCount.set(prediction.id)
        }, catchBlock = {
            it.printStackTrace()
            view?.showErrorDialog(events.toErrorCode(it))
            Crashlytics.log("buy ${it.message}")
        })
    }

    /**
     * resultIsViewed is set only after the server call succeeds. On failure the prediction stays
     * unviewed, so the next click runs this again.
     */
    private fun setPredictionViewed(prediction: Prediction, position: Int) {
        scope.launchOnUITryCatch(tryBlock = {
            predictionsRepo.setViewedForecast(UserRepo.DEVICE_ID, prediction.id).await()
            prediction.resultIsViewed = true
            listView?.updateItem(prediction, position)
        }, catchBlock = {
            it.printStackTrace()
        })
    }

    /**
     * Requests the page after lastId and appends it to the list view, then runs the same
     * parked-prediction and discount steps as a full load on the new page.
     */
    private fun loadMorePredictions() {
        scope.launchOnUITryCatch(tryBlock = {
            if (lastId == null) {
                loadingMore = false
                return@launchOnUITryCatch
            }
            listView?.addItem(null)
            val morePredictionsAsync = predictionsRepo.getMorePredictionsAsync(
                UserRepo.DEVICE_ID, pageSize, lastId!!,
                language
            )
            val response = morePredictionsAsync.await()
            val predictions = response.data.predictions
            if (predictions.isEmpty()) lastId = null
            else {
                // Only non-empty pages move the cursor forward and are saved through the
                // repository.
                lastId = response.data.lastId
                predictionsRepo.updateSavedPredictionsAsync(predictions)
            }
            listView?.notifyDataChanged()
            listView?.addItems(addArchiveHeader(predictions))
            loadingMore = false
            openParkedPrediction(predictions)
            processWhiteDiscounts(predictions)
        }, catchBlock = {
            if (ViewUtil.isRecoverableError(it)) Crashlytics.logException(it)
            loadingMore = false
            lastId = null
            listView?.notifyDataChanged()
            it.printStackTrace()
        })
    }
}
