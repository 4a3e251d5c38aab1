package com.pelrorex.predictions.data.local.model

import java.io.Serializable

/**
 * One forecast as the server sends it; type 1 is free, 2 premium, 3 express. Serializable, so it
 * travels in the "prediction" extra.
 */
data class Prediction(
    val analytics: Analytics?,
    val background: String?,
    val forecasts: List<Forecast>?,
    var resultIsViewed: Boolean,
    val purchased: Boolean,
    val type: Int,
    val guest_team: Team,
    val home_team: Team,
    val id: Int,
    val league_name: String,
    val score: Score?,
    val scoreExtra: Score?,
    val start_time: String,
    val status: String,
    val lastUpdateTime: Long,
    val bookmaker: List<Bookmaker>?,
    val countComments: Int,
    val price_type: String,
    val purchase_type: Int
) : Serializable {
    companion object {
        /**
         * The user's premium and express bonus balances, as the bonuses request last returned them.
         */
        var BONUSES_COUNT = 0
        var BONUSES_EXPRESS_COUNT = 0
    }
}
