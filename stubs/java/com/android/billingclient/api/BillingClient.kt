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

class BillingResult internal constructor(val responseCode: Int)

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
        private lateinit var skuDetails: SkuDetails
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(skuDetails)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private lateinit var purchaseToken: String
        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }
        fun build() = ConsumeParams(purchaseToken)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingClient private constructor(private val purchasesUpdatedListener: PurchasesUpdatedListener) {
    private val main = Handler(Looper.getMainLooper())

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private lateinit var listener: PurchasesUpdatedListener
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener)
    }

    fun startConnection(listener: BillingClientStateListener) {
        main.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    /** Every product asked for is offered, priced as setPriceForTest set it (else without a price). */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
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
        val sku = params.skuDetails.sku
        val (outcome, bought) = synchronized(Companion) {
            if (skusToBuy.remove(sku)) BillingResult(BillingResponseCode.OK) to mutableListOf(issue(sku, params.skuDetails.type))
            else BillingResult(BillingResponseCode.USER_CANCELED) to null
        }
        main.post { purchasesUpdatedListener.onPurchasesUpdated(outcome, bought) }
        return BillingResult(BillingResponseCode.OK)
    }

    /** The purchases of the given type the user owns (bought and not consumed). */
    fun queryPurchases(skuType: String) =
        Purchase.PurchasesResult(synchronized(Companion) { owned.filter { it.skuType == skuType }.toMutableList() })

    /** Consuming an owned purchase ends it, so the product can be bought again. */
    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        synchronized(Companion) { owned.removeAll { it.purchaseToken == params.purchaseToken } }
        main.post { listener.onConsumeResponse(BillingResult(BillingResponseCode.OK), params.purchaseToken) }
    }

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

        /** Test hook: the store's price of a product, e.g. (12_990_000, "USD"). */
        @JvmStatic fun setPriceForTest(sku: String, priceAmountMicros: Long, priceCurrencyCode: String) {
            synchronized(Companion) { prices[sku] = priceAmountMicros to priceCurrencyCode }
        }

        /** Test hook: forgets purchases, armed purchases and prices. */
        @JvmStatic fun resetForTest() {
            synchronized(Companion) { skusToBuy.clear(); owned.clear(); prices.clear() }
        }
    }
}
