/*
 * Home and guest score; Serializable so a Prediction holding it serializes.
 */
package com.pelrorex.predictions.data.local.model

import java.io.Serializable

data class Score(
    val home: Int,
    val guest: Int
) : Serializable
