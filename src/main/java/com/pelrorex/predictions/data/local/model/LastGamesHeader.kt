/*
 * Team name, flag and win, loss and draw counts, all held as nullable strings.
 */
package com.pelrorex.predictions.data.local.model

data class LastGamesHeader(
    val team_name: String?,
    val flag: String?,
    val wins: String?,
    val looses: String?,
    val draws: String?
)
