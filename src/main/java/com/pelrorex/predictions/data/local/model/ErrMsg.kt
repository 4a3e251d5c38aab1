/*
 * Carries two optional message strings that describe an error.
 */
package com.pelrorex.predictions.data.local.model

data class ErrMsg(
    val errMessage: String?,
    val message: String?,
)
