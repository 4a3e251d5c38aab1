/*
 * Reply holding a single integer status code and no data.
 */
package com.pelrorex.predictions.data.local.model

data class ValidateSubResponse(
    val status: Int
)
