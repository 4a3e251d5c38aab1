/*
 * Serializable tally of draws, losses and wins alongside a nullable list of Game.
 */
package com.pelrorex.predictions.data.local.model

import java.io.Serializable

data class LastGames(
    val draws: Int,
    val games: List<Game>?,
    val loses: Int,
    val wins: Int
) : Serializable {

}
