/*
 * Pairs an integer status, defaulting to zero, with nullable LastGames data.
 */
package com.pelrorex.predictions.data.local.model

data class LastGamesResponse(
    val status: Int = 0,
    val data: LastGames?
) {

}
