package com.pelrorex.predictions.data.local.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A saved prediction; analytics, forecasts, teams, scores and bookmaker hold the nested objects as
 * JSON text. The defaults are those the migrations give the added columns.
 */
@Entity(tableName = "prediction", indices = [Index(value = ["id"], unique = true)])
data class PredictionTable(
    val analytics: String?,
    val background: String?,
    val forecasts: String?,
    val resultIsViewed: Boolean,
    val purchased: Boolean,
    val type: Int,
    val guest_team: String,
    val home_team: String,
    @PrimaryKey val id: Int,
    val league_name: String,
    val score: String?,
    val scoreExtra: String?,
    val start_time: String,
    val status: String,
    val lastUpdateTime: Long,
    val bookmaker: String?,
    @ColumnInfo(defaultValue = "0") val countComments: Int,
    @ColumnInfo(defaultValue = "free") val price_type: String,
    @ColumnInfo(defaultValue = "0") val purchase_type: Int
)
