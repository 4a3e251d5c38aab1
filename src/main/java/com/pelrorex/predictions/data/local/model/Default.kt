/*
 * Holds a status and untyped data; status is 1 unless given.
 */
package com.pelrorex.predictions.data.local.model

data class Default(
    val status: Int = 1,
    val data: Any?,
)
