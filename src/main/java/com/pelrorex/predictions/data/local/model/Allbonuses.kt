/*
 * Bonus payload; status defaults to 1 and data to zeroed bonuses.
 */
package com.pelrorex.predictions.data.local.model

data class Allbonuses(
    val status: Int = 1,
    val data: GetBonusesResponse = GetBonusesResponse(0, 0)
)
