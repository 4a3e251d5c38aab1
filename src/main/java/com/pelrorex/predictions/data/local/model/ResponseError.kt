/*
 * Holds nothing but the status code of a server reply.
 */
package com.pelrorex.predictions.data.local.model

data class ResponseError(
    val status: Int
)
