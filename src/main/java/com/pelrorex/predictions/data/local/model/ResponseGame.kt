package com.pelrorex.predictions.data.local.model

/**
 * status 0 means data holds the two teams' past meetings.
 */
data class ResponseGame(
    val status: Int,
    val data: List<Game>?
)
