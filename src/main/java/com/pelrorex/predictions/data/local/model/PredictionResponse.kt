/*
 * Server reply carrying a status code and an optional prediction list.
 */
package com.pelrorex.predictions.data.local.model

data class PredictionResponse(
    val status: Int,
    val data: List<Prediction>?
)
