/*
 * Server reply that carries only a status code.
 */
package com.pelrorex.predictions.data.local.model

data class StatResponse(
    val status: Int
)
