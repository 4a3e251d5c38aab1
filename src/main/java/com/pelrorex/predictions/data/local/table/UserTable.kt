package com.pelrorex.predictions.data.local.table

/**
 * Only id is non-null; every other field may be null.
 */
data class UserTable(var id: Int, var token: String?, var email: String?, var name: String?,
    var surname: String?, var avatar: String?)
