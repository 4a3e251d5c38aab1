/*
 * Generic Room insert, delete and update operations shared by the DAOs; inserting a row whose
 * primary key already exists replaces it.
 */
package com.pelrorex.predictions.data.local.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface IBaseDao<T : Any> {
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	suspend fun insert(vararg entities: T)

	@Delete
	suspend fun delete(vararg entities: T)

	@Update
	suspend fun update(vararg entities: T)

	@Update
	suspend fun update(entities: List<T>): Int
}
