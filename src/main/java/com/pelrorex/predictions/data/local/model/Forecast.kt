/*
 * Serializable record of a forecast string, coefficient string and integer own value; forecast
 * defaults to empty.
 */
package com.pelrorex.predictions.data.local.model

import java.io.Serializable

data class Forecast(
    val forecast: String? = "",
    val coefficient: String?,
    val own: Int,

    ) : Serializable {
    companion object {
        const val OUR_FORECAST = 1
    }

}
