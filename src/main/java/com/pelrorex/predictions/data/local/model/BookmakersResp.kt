/*
 * Wraps a nullable list of BookmakerX offers.
 */
package com.pelrorex.predictions.data.local.model

data class BookmakersResp(
    val bookmakers: List<BookmakerX>?
)
