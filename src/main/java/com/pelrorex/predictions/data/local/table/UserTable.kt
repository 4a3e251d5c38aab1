/*
 * Room entity for one row of the user table, keyed by id; every other column may be null.
 */
package com.pelrorex.predictions.data.local.table

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user")
data class UserTable(@PrimaryKey var id: Int, var token: String?, var email: String?, var name: String?,
    var surname: String?, var avatar: String?)
