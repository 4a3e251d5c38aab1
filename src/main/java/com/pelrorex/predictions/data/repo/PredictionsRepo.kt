/*
 * Keeps predictions in a local table through a DAO, and fetches or buys them over a network API.
 * Local reads and writes pass through fromTable and toTable, which use Gson to turn the nested
 * analytics, forecasts, teams, scores and bookmakers into JSON strings and back. Network methods
 * either hand back the API's Deferred unchanged or await it and turn exceptions and non-zero
 * status into null. One shared instance is created lazily by getInstance.
 */
package com.pelrorex.predictions.data.repo

import android.content.SharedPreferences

import com.google.gson.Gson

import com.pelrorex.predictions.data.api.IPredictionsApi
import com.pelrorex.predictions.data.api.IPredictionsApi.BUY_FORECAST
import com.pelrorex.predictions.data.local.dao.IPredictionDao
import com.pelrorex.predictions.data.local.model.Analytics
import com.pelrorex.predictions.data.local.model.Bookmaker
import com.pelrorex.predictions.data.local.model.Forecast
import com.pelrorex.predictions.data.local.model.Game
import com.pelrorex.predictions.data.local.model.LastGames
import com.pelrorex.predictions.data.local.model.PackagePrediction
import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.data.local.model.PredictionResponseBuy
import com.pelrorex.predictions.data.local.model.Score
import com.pelrorex.predictions.data.local.model.Team
import com.pelrorex.predictions.data.local.table.PredictionTable

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * The constructor is private, so instances come only from getInstance in the companion object.
 */
class PredictionsRepo private constructor(
        private val predictionDao: IPredictionDao,
        private val api: IPredictionsApi,
        private val predictionPreferences: SharedPreferences,
        private val abTestSharedPreference: SharedPreferences) {

    // Nested objects are stored in the table as JSON strings
    private fun fromTable(table: PredictionTable): Prediction{
        // Analytics, forecasts, score and scoreExtra become null if parsing throws. For example, a
        // null forecasts column makes Gson return null, and the toList call on it throws inside
        // the try. The two team fields have no such guard, so a bad team string makes this whole
        // call throw. Bookmaker is checked for null before parsing.
        return Prediction(
                analytics = try{ Gson().fromJson(table.analytics, Analytics::class.java)}catch (e:Exception){null},
                background = table.background,
                forecasts = try{ Gson().fromJson(table.forecasts, Array<Forecast>::class.java).toList()}catch (e:Exception){null},
                resultIsViewed = table.resultIsViewed,
                purchased = table.purchased,
                type = table.type,
                guest_team = Gson().fromJson(table.guest_team, Team::class.java),
                home_team = Gson().fromJson(table.home_team, Team::class.java),
                id = table.id,
                league_name = table.league_name,
                score = try{ Gson().fromJson(table.score, Score::class.java)}catch (e:Exception){null},
                scoreExtra = try{ Gson().fromJson(table.scoreExtra, Score::class.java)}catch (e:Exception){null},
                start_time = table.start_time,
                status = table.status,
                lastUpdateTime = table.lastUpdateTime,
                bookmaker = if (table.bookmaker == null) null else Gson().fromJson(
                    table.bookmaker, Array<Bookmaker>::class.java).toList(),
                countComments = table.countComments,
                price_type = table.price_type,
                purchase_type = table.purchase_type
                )
    }

    private fun toTable(prediction: Prediction): PredictionTable{
        // This is the reverse of fromTable. Nested values that are null stay null through let,
        // while both teams are always serialized.
        return PredictionTable(
                analytics = try{prediction.analytics?.let { Gson().toJson(prediction.analytics).toString() }} catch (e: Exception){null},
                background = prediction.background,
                forecasts = try{prediction.forecasts?.let { Gson().toJson(prediction.forecasts).toString() }}catch (e:Exception){null},
                resultIsViewed = prediction.resultIsViewed,
                purchased = prediction.purchased,
                type = prediction.type,
                guest_team = Gson().toJson(prediction.guest_team).toString(),
                home_team = Gson().toJson(prediction.home_team).toString(),
                id = prediction.id,
                league_name = prediction.league_name,
                score = try{prediction.score?.let { Gson().toJson(prediction.score).toString() }}catch (e:Exception){null},
                scoreExtra = try{prediction.scoreExtra?.let { Gson().toJson(prediction.scoreExtra).toString() }}catch (e:Exception){null},
                start_time = prediction.start_time,
                status = prediction.status,
                lastUpdateTime = prediction.lastUpdateTime,
                bookmaker = prediction.bookmaker?.run { Gson().toJson(prediction.bookmaker) },
                countComments = prediction.countComments,
                price_type = prediction.price_type,
                purchase_type = prediction.purchase_type
        )
    }

    /**
     * Returns null when the DAO finds no row for the id.
     */
    suspend fun getSavedPredictionAsync(id: Int): Prediction?{
        val predictionTable = predictionDao.getPrediction(id)
        return if(predictionTable != null)
            fromTable(predictionTable)
        else
            null
    }

    /**
     * Runs in GlobalScope on Dispatchers.Default, so the work is not cancelled along with the
     * caller. A null result or an empty result from the DAO gives an empty list.
     */
    fun getSavedPredictionsAsync(): Deferred<List<Prediction>> = GlobalScope.async(Dispatchers.Default) {
        val predictions = mutableListOf<Prediction>()
        predictionDao.getPredictions()?.forEach {
            predictions.add(fromTable(it))
        }
        predictions
    }


    /**
     * Every prediction is converted first, and then all rows go to the DAO in a single update
     * call. The Deferred carries whatever update returns.
     */
    fun updateSavedPredictionsAsync(predictions: List<Prediction>) = GlobalScope.async(Dispatchers.Default) {
        val predictionTables = mutableListOf<PredictionTable>()
        predictions.forEach {
            predictionTables.add(toTable(it))
        }
        predictionDao.update(predictionTables)
    }

    /**
     * The row to delete is built from the prediction with toTable, so it carries the same field
     * values that savePrediction would write.
     */
    fun removeFromSavedAsync(prediction: Prediction) = GlobalScope.async(Dispatchers.Default) {
        predictionDao.delete(toTable(prediction))
    }


    suspend fun savePrediction(prediction: Prediction){
        predictionDao.insert(toTable(prediction))
    }

    /**
     * Any exception is printed and turned into null, so callers cannot tell a failed request from
     * other errors.
     */
    suspend fun getBookmakers(lang: String) = try {
        api.getBookmakers(ANDROID_OS, lang).await()
    }catch (e: Exception){
        e.printStackTrace()
        null
    }

    /**
     * Returns the API call's result directly. This call does not add the OS code.
     */
    fun setViewedForecast(deviceId: String, forecastId: Int) = api.forecastViewResult(deviceId, forecastId)

    /**
     * limit and lastId pass through unchanged, with ANDROID_OS added as the OS argument.
     */
    fun getMorePredictionsAsync(deviceId: String, limit: Int, lastId: Int, lang: String): Deferred<PackagePrediction> {
        return api.getMorePredictions(deviceId, limit, lastId, lang, ANDROID_OS)
    }

    fun getPredictionsAsync(deviceId: String, limit: Int, lang: String): Deferred<PackagePrediction>{
        return api.getPredictions(deviceId, limit, lang, ANDROID_OS)
    }

    fun buyPremiumForecast(arguments: HashMap<String, Any>): Deferred<PredictionResponseBuy>{
        // Mutates the caller's map by putting ANDROID_OS under the key named by the os constant.
        // Any value already at that key is replaced.
        arguments[BUY_FORECAST.os.name] = ANDROID_OS
        return api.buyPremiumForecast(arguments)
    }

    fun buyPremiumForecastForBonus(arguments: HashMap<String, Any>): Deferred<PredictionResponseBuy>{
        arguments[BUY_FORECAST.os.name] = ANDROID_OS
        // Also sets buyForBonuses to true before calling the bonus purchase endpoint.
        arguments[BUY_FORECAST.buyForBonuses.name] = true
        return api.buyPremiumForecastForBonus(arguments)
    }

    suspend fun getStoryGames(deviceId: String, forecastId: Int, lang: String): List<Game>?{
        return try {
            val response = api.getStoryGamesAsync(deviceId, forecastId, lang).await()
            // A status of 0 is treated as success. Any other status, or an exception thrown while
            // awaiting, yields null.
            if(response.status == 0){
                response.data
            } else null
        }catch (e: Exception){
            e.printStackTrace()
            null
        }
    }

    /**
     * Follows the same pattern as getStoryGames: status 0 returns the data, and other statuses or
     * exceptions give null.
     */
    suspend fun getTeamInfo(deviceId: String, teamId: Int, forecastId: Int, lang: String): LastGames? = try {
        val response = api.getLastGamesAsync(deviceId, teamId, forecastId, lang).await()
        if(response.status == 0){
            response.data
        } else null
    }catch (e: Exception){
        e.printStackTrace()
        null
    }

    companion object {
        /**
         * The OS code 1 is sent on every API call here that takes an OS argument.
         */
        const val ANDROID_OS = 1
        @Volatile private var instance: PredictionsRepo? = null

        fun getInstance(dao: IPredictionDao, api: IPredictionsApi, predictionPreferences: SharedPreferences,
                        abTestSharedPreference: SharedPreferences) =
            instance ?: synchronized(this){
                // The second check inside the lock stops two racing threads from both constructing
                // an instance. Later calls return the first instance and ignore the arguments they
                // pass.
                instance ?: PredictionsRepo(dao, api, predictionPreferences, abTestSharedPreference).also { instance = it }
            }
    }

}
