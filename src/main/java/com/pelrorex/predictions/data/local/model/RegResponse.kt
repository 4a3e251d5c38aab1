package com.pelrorex.predictions.data.local.model

/**
 * status 0 means success; data is the signed-in user then.
 */
data class RegResponse(
    val status: Int,
    val data: UserData?
)
