/*
 * Server reply carrying a status code and one optional news item.
 */
package com.pelrorex.predictions.data.local.model

import java.io.Serializable

data class OneNewsResponse(
    val status: Int,
    val data: OneNews?
) : Serializable
