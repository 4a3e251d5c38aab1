/*
 * Serializable date string with an integer timezone type and a nullable timezone name.
 */
package com.pelrorex.predictions.data.local.model

import java.io.Serializable

data class NewsDate(
    val date: String?,
    val timezone_type: Int,
    val timezone: String?
) : Serializable
