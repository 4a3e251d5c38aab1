package com.pelrorex.predictions.data.local.model

import java.io.Serializable

/**
 * picture is an image URL and may be null.
 */
data class OneNews(
    val id: Int,
    val title: String?,
    val picture: String?,
    val date: NewsDate,
    val countComments: Int
) : Serializable
