/*
 * Two bonus counts, each defaulting to zero when not supplied.
 */
package com.pelrorex.predictions.data.local.model

data class GetBonusesResponse(
    val bonuses: Int = 0,
    val express_bonuses: Int = 0
)
