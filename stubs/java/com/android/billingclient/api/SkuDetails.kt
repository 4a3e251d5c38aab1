// Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api.SkuDetails): a product
// as the store offers it. Its price is what a test or the start set with BillingClient.setPriceForTest;
// without one the price fields are empty ("", 0, "").
package com.android.billingclient.api

import java.text.NumberFormat
import java.util.Currency

class SkuDetails internal constructor(
    val sku: String,
    val type: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String
) {
    /** The price formatted for the user's locale, e.g. "$12.99" or "1 290,00 ₽". */
    val price: String
        get() = if (priceCurrencyCode.isEmpty()) "" else NumberFormat.getCurrencyInstance()
            .apply { currency = Currency.getInstance(priceCurrencyCode) }.format(priceAmountMicros / 1_000_000.0)
}
