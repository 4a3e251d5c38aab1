package com.pelrorex.predictions.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.pelrorex.predictions.data.repo.UserRepo
import com.pelrorex.predictions.util.coroutines.CoroutinesManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * The fragment reads the billing store as its view-model and the presenter as its manager.
 */
typealias BillingViewModel = PredictionStorage
typealias BillingManager = PredictionStorage

/**
 * The billing store: Play purchases of single forecasts and of the VIP subscription. A single
 * forecast bought through Play stays in purchases until the server has granted it (updateCoins
 * consumes it). The VIP flags turn true only when the server accepts the subscription's purchase
 * token (SubscriptionRepo); the server's answer code goes to ErrorState.toastCode.
 */
class PredictionStorage private constructor(private val context: Context) : PurchasesUpdatedListener {

    val vipPremium = MutableLiveData(false)
    val vipExpress = MutableLiveData(false)
    val vipUnlimited = MutableLiveData(false)

    /**
     * Owned single-forecast purchases that the server has not granted yet.
     */
    val purchases = ArrayList<Purchase>()

    private val skuDetails = HashMap<String, SkuDetails>()
    private val vipSkuDetails = MutableLiveData<SkuDetails?>()
    private var pendingPurchase: CompletableDeferred<Purchase?>? = null
    private val coroutines = CoroutinesManager.create()

    private val billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
                querySkuDetails(BillingClient.SkuType.INAPP, listOf(PREMIUM_SKU, EXPRESS_SKU))
                querySkuDetails(BillingClient.SkuType.SUBS, listOf(VIP_SKU))
                setLoading(true)
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    private fun querySkuDetails(type: String, skus: List<String>) {
        val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build()
        billingClient.querySkuDetailsAsync(params) { _, list ->
            list?.forEach {
                skuDetails[it.sku] = it
                if (it.sku == VIP_SKU) vipSkuDetails.value = it
            }
        }
    }

    fun getSkuDetails(sku: String): SkuDetails? = skuDetails[sku]

    fun getVipSkuDetails(): LiveData<SkuDetails?> = vipSkuDetails

    fun getVipPurchased(): LiveData<Boolean> = vipUnlimited

    /**
     * 3: every forecast is open (VIP, or premium and express), 1: premium, 2: express, 0: none.
     * refresh asks the store and the server again first.
     */
    fun getStatus(refresh: Boolean): Int {
        if (refresh) setLoading(true)
        val premium = vipPremium.value == true
        val express = vipExpress.value == true
        return when {
            vipUnlimited.value == true || premium && express -> 3
            premium -> 1
            express -> 2
            else -> 0
        }
    }

    /**
     * Starts Play's purchase flow for sku; the answer is the purchase, or null when nothing was
     * bought. A subscription bought here is then validated with the server.
     */
    fun launchPurchase(activity: Activity, sku: String): Deferred<Purchase?> {
        pendingPurchase?.complete(null)
        val answer = CompletableDeferred<Purchase?>()
        pendingPurchase = answer
        val details = skuDetails[sku]
        if (details == null || billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSkuDetails(details).build()).responseCode != BillingClient.BillingResponseCode.OK) {
            answer.complete(null)
        }
        return answer
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val bought = if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) purchases.orEmpty() else emptyList()
        bought.forEach { own(it) }
        pendingPurchase?.complete(bought.firstOrNull())
        pendingPurchase = null
    }

    private fun own(purchase: Purchase) {
        if (purchase.sku == VIP_SKU) validate(purchase)
        else if (purchases.none { it.purchaseToken == purchase.purchaseToken }) purchases.add(purchase)
    }

    /**
     * Asks the server to accept the subscription; only its status 0 opens VIP access.
     */
    private fun validate(purchase: Purchase) {
        val events = DependencyProvider.getConfig()
        coroutines.launchOnUITryCatch({
            val status = DependencyProvider.getSubscriptionRepo()
                .validateSubscription(purchase.sku, purchase.purchaseToken, "vip", UserRepo.DEVICE_ID).await().status
            if (status == 0) vipUnlimited.value = true
            events.toastCode.value = status
        }, {
            events.toastCode.value = events.toErrorCode(it)
        })
    }

    /**
     * The server granted a forecast of this type (2 premium, 3 express) for the Play purchase
     * that buildPurchaseFlow picked: that purchase is consumed, so the product can be bought again.
     */
    fun updateCoins(type: Int) {
        val purchase = purchases.firstOrNull { it.sku.contains(if (type == 3) "express" else "premium") } ?: return
        purchases.remove(purchase)
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { _, _ -> }
    }

    /**
     * true restores purchases: the owned ones are read from the store again and the subscriptions
     * validated with the server.
     */
    fun setLoading(loading: Boolean) {
        if (!loading) return
        listOf(BillingClient.SkuType.SUBS, BillingClient.SkuType.INAPP).forEach { type ->
            billingClient.queryPurchases(type).purchasesList?.forEach { own(it) }
        }
    }

    companion object {
        const val VIP_SKU = "ultimate_vip_subscription"
        const val PREMIUM_SKU = "premium_forecast"
        const val EXPRESS_SKU = "express_forecast"

        @Volatile
        private var instance: PredictionStorage? = null

        /**
         * One store for the application. The two preference files are not needed: purchases are
         * read from the store and validated with the server on each start.
         */
        fun create(context: Context, details: SharedPreferences, history: SharedPreferences): PredictionStorage =
            synchronized(this) {
                instance?.takeIf { it.context == context.applicationContext }
                    ?: PredictionStorage(context.applicationContext).also { instance = it }
            }
    }
}
