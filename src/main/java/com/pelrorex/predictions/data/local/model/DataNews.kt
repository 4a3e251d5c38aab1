/*
 * Pairs an offset with a list of OneNews items that may be null.
 */
package com.pelrorex.predictions.data.local.model

import java.io.Serializable

data class DataNews(
    val offset: Int,
    val news: List<OneNews>?,
) : Serializable
