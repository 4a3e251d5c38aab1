/*
 * Wraps one nullable Google token string.
 */
package com.pelrorex.predictions.data.local.model

data class GoogleRegRequest(
    val googleToken: String?
)
