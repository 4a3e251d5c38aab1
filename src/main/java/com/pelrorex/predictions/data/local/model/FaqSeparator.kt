/*
 * Holds a text, with description and textRight both null unless given.
 */
package com.pelrorex.predictions.data.local.model

data class FaqSeparator(
    val text: String?,
    val description: String? = null,
    val textRight: String? = null,
)
