/*
 * Language entry with two nullable names and a mutable active flag.
 */
package com.pelrorex.predictions.data.local.model

data class LanguageModel(
    val name: String?,
    val enName: String?,
    var isActive: Boolean
)
