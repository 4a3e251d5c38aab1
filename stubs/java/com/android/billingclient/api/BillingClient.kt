// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api.BillingClient and the
// parameter, result and listener types it uses). Play's billing service is not rebuilt: the store
// answers unpaid. Every billing flow ends with USER_CANCELED and no purchase, unless a test's own
// call set a purchase (setPurchaseForTest / addPurchaseForTest); each purchase token issued is added
// to standin.Issued.purchaseTokens so that the server stand-in accepts it. Results come on the main
// looper, as Play's do.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import standin.Issued
import java.util.UUID

class BillingResult internal constructor(val responseCode: Int, val debugMessage: String = "")

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String) {
    class Builder internal constructor() {
        private var skusList = listOf<String>()
        private var skuType = BillingClient.SkuType.INAPP
        fun setSkusList(skusList: List<String>) = apply { this.skusList = ArrayList(skusList) }
        fun setType(type: String) = apply { skuType = type }
        fun build() = SkuDetailsParams(skusList, skuType)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails) {
    class Builder internal constructor() {
        private var skuDetails: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(requireNotNull(skuDetails) { "SkuDetails must be set" })
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var purchaseToken: String? = null
        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }
        fun build() = ConsumeParams(requireNotNull(purchaseToken) { "Purchase token must be set" })
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingClient private constructor(private val purchasesUpdatedListener: PurchasesUpdatedListener) {
    private val main = Handler(Looper.getMainLooper())
    private var connected = false

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        private var pendingPurchases = false
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = apply { pendingPurchases = true }
        fun build(): BillingClient {
            require(pendingPurchases) { "Support for pending purchases must be enabled." }
            return BillingClient(requireNotNull(listener) { "Please provide a valid listener for purchases updates." })
        }
    }

    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        main.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    /** Every product asked for is offered, priced as setPriceForTest set it (else without a price). */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        if (!connected) {
            main.post { listener.onSkuDetailsResponse(disconnected(), null) }
            return
        }
        val details = synchronized(Companion) {
            params.skusList.map { sku ->
                val price = prices[sku]
                SkuDetails(sku, params.skuType, price?.first ?: 0, price?.second ?: "")
            }
        }
        main.post { listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), details.toMutableList()) }
    }

    /**
     * The flow starts (OK); the user then buys only what a test set with setPurchaseForTest, and
     * cancels otherwise. The outcome goes to the PurchasesUpdatedListener.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!connected) return disconnected()
        val sku = params.skuDetails.sku
        val (outcome, bought) = synchronized(Companion) {
            when {
                owned.any { it.sku == sku } -> BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED) to null
                skusToBuy.remove(sku) ->
                    BillingResult(BillingResponseCode.OK) to mutableListOf(issue(sku, params.skuDetails.type))
                else -> BillingResult(BillingResponseCode.USER_CANCELED, "no purchase: the store answers unpaid") to null
            }
        }
        main.post { purchasesUpdatedListener.onPurchasesUpdated(outcome, bought) }
        return BillingResult(BillingResponseCode.OK)
    }

    /** The purchases of the given type the user owns (bought and not consumed). */
    fun queryPurchases(skuType: String): Purchase.PurchasesResult {
        if (!connected) return Purchase.PurchasesResult(disconnected(), null)
        val list = synchronized(Companion) { owned.filter { it.skuType == skuType }.toMutableList() }
        return Purchase.PurchasesResult(BillingResult(BillingResponseCode.OK), list)
    }

    /** Consuming an owned purchase ends it, so the product can be bought again. */
    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val result = when {
            !connected -> disconnected()
            synchronized(Companion) { owned.removeAll { it.purchaseToken == params.purchaseToken } } ->
                BillingResult(BillingResponseCode.OK)
            else -> BillingResult(BillingResponseCode.ITEM_NOT_OWNED)
        }
        main.post { listener.onConsumeResponse(result, params.purchaseToken) }
    }

    private fun disconnected() = BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "call startConnection first")

    companion object {
        private val skusToBuy = mutableSetOf<String>()
        private val owned = mutableListOf<Purchase>()
        private val prices = mutableMapOf<String, Pair<Long, String>>()

        @JvmStatic fun newBuilder(context: Context) = Builder()

        private fun issue(sku: String, skuType: String): Purchase {
            val purchase = Purchase(sku, skuType, UUID.randomUUID().toString(), "GPA." + UUID.randomUUID(),
                System.currentTimeMillis())
            owned.add(purchase)
            Issued.purchaseTokens.add(purchase.purchaseToken)
            return purchase
        }

        /** Test hook: the next billing flow for this product ends with the user buying it. */
        @JvmStatic fun setPurchaseForTest(sku: String) {
            synchronized(Companion) { skusToBuy.add(sku) }
        }

        /** Test hook: the user already owns this product (e.g. SkuType.SUBS for a subscription). */
        @JvmStatic fun addPurchaseForTest(sku: String, skuType: String): Purchase = synchronized(Companion) { issue(sku, skuType) }

        /** Test/start hook: the store's price of a product, e.g. (12_990_000, "USD"). */
        @JvmStatic fun setPriceForTest(sku: String, priceAmountMicros: Long, priceCurrencyCode: String) {
            synchronized(Companion) { prices[sku] = priceAmountMicros to priceCurrencyCode }
        }

        /** Test hook: forgets purchases, armed purchases and prices. */
        @JvmStatic fun resetForTest() {
            synchronized(Companion) { skusToBuy.clear(); owned.clear(); prices.clear() }
        }
    }
}
