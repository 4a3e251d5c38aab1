/*
 * Same shape as ValidateSubResponse: a lone integer status code.
 */
package com.pelrorex.predictions.data.local.model

data class ValidateSubscription(
    val status: Int
)
