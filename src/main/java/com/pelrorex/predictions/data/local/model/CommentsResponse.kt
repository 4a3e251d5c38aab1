/*
 * Wraps a status code with a DataComments that may be null.
 */
package com.pelrorex.predictions.data.local.model

import java.io.Serializable

data class CommentsResponse(
    val status: Int,
    val data: DataComments?,
) : Serializable
