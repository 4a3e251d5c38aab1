/*
 * Serializable holder for full and short analytics text, either possibly null.
 */
package com.pelrorex.predictions.data.local.model

import java.io.Serializable

data class Analytics (
    val full: String?,
    val short: String?
): Serializable
