package com.pelrorex.predictions.data.local.model

import java.io.Serializable

/**
 * flag is the URL of the team's emblem.
 */
data class Team(
    val id: Int?,
    val name: String?,
    val flag: String?
) : Serializable
