/*
 * Bookmaker offer as nullable strings, including price and its formatted form.
 */
package com.pelrorex.predictions.data.local.model

data class BookmakerX(
    val bonus: String?,
    val bookmaker: String?,
    val format_price: String?,
    val icon: String?,
    val link: String?,
    val price: String?,
    val text: String?,
    val tittle: String?
)
