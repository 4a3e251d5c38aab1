package com.pelrorex.predictions.data.local.model

/**
 * status 0 means bought, and data is then the prediction as purchased; any other status is an
 * ErrorState code.
 */
data class PredictionResponseBuy(
    val status: Int,
    val data: Prediction
)
