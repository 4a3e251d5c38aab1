package com.pelrorex.predictions.data.local.model

/**
 * The same six fields as UserTable, in another order.
 */
data class UserData(
    val avatar: String?,
    val email: String?,
    val id: Int,
    val name: String?,
    val surname: String?,
    val token: String?
)
