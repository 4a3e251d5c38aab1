/*
 * Pairs an offset with a list of comments that may be null.
 */
package com.pelrorex.predictions.data.local.model

import java.io.Serializable

data class DataComments(
    val offset: Int,
    val comments: List<Comment>?,
) : Serializable
