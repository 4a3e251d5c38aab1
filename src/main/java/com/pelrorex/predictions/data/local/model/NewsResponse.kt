/*
 * Serializable pairing of an integer status with a nullable DataNews payload.
 */
package com.pelrorex.predictions.data.local.model

import java.io.Serializable

data class NewsResponse(
    val status: Int,
    val data: DataNews?
) : Serializable
