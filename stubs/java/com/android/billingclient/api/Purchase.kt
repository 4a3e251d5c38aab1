// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api.Purchase): a purchase the
// billing stand-in issued (see BillingClient). Short names as the code calls them: the type `l`,
// f() = getSku(), b() = getOrderId().
package com.android.billingclient.api

import org.json.JSONObject

typealias l = Purchase

class Purchase internal constructor(
    val sku: String,
    internal val skuType: String,
    val purchaseToken: String,
    val orderId: String,
    val purchaseTime: Long
) {
    val originalJson: String
        get() = JSONObject().put("orderId", orderId).put("productId", sku).put("purchaseTime", purchaseTime)
            .put("purchaseToken", purchaseToken).toString()

    fun f() = sku

    fun b() = orderId

    override fun toString() = "Purchase. Json: $originalJson"

    class PurchasesResult(val purchasesList: MutableList<Purchase>?)
}
