/*
 * Serializable bookmaker details: name, icon, referral and description, all nullable.
 */
package com.pelrorex.predictions.data.local.model

import java.io.Serializable

data class Bookmaker (
    val name: String?,
    val icon: String?,
    val referral: String?,
    val description: String?
    ) :Serializable
