/*
 * Room reads of predictions: one row by id, null when absent, or every stored row; writes come
 * from IBaseDao.
 */
package com.pelrorex.predictions.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import com.pelrorex.predictions.data.local.table.PredictionTable

@Dao
interface IPredictionDao : IBaseDao<PredictionTable> {
	@Query("SELECT * FROM prediction where id = :id")
	suspend fun getPrediction(id: Int): PredictionTable?

	@Query("SELECT * FROM prediction")
	suspend fun getPredictions(): List<PredictionTable>?
}
