/*
 * Serializable game with nullable guest and home Team, Score and extra Score, time and league
 * name.
 */
package com.pelrorex.predictions.data.local.model

import java.io.Serializable

data class Game(
    val guest_team: Team?,
    val home_team: Team?,
    val score: Score?,
    val scoreExtra: Score?,
    val time: String?,
    val league_name: String?

) : Serializable
