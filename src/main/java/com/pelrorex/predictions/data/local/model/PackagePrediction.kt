package com.pelrorex.predictions.data.local.model

/**
 * One page of the predictions list; a null lastId means there is no further page.
 */
data class PackagePrediction(
    val status: Int,
    val data: Page
) {
    data class Page(
        val lastId: Int?,
        val predictions: MutableList<Prediction>
    )
}
