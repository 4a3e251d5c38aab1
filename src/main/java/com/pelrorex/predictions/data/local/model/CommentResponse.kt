/*
 * Wraps a status code with a single Comment that may be null.
 */
package com.pelrorex.predictions.data.local.model

import java.io.Serializable

data class CommentResponse(
    val status: Int,
    val data: Comment?,
) : Serializable
