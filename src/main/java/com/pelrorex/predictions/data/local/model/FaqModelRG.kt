/*
 * Holds title, name, ic, icR and an action string that can be reassigned.
 */
package com.pelrorex.predictions.data.local.model

data class FaqModelRG(
    val title: String?,
    val name: String?,
    val ic: Boolean,
    val icR: Int,
    var action: String?
)
