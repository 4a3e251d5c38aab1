/*
 * Fetches news lists and single news items through the api, awaiting each deferred call and
 * returning null after logging when it throws. One shared instance is built lazily.
 */
package com.pelrorex.predictions.data.repo

import com.crashlytics.android.Crashlytics
import com.pelrorex.predictions.data.api.IPredictionsApi
import com.pelrorex.predictions.data.local.model.NewsResponse
import com.pelrorex.predictions.data.local.model.OneNewsResponse

class NewsRepo private constructor(private val api: IPredictionsApi) {

    companion object {
        const val ANDROID_OS = 1

        @Volatile
        private var instance: NewsRepo? = null

        fun getInstance(api: IPredictionsApi) =
            instance ?: synchronized(this) {
                // Rechecked under the lock so racing threads build only one instance; api
                // arguments on later calls are ignored.
                instance ?: NewsRepo(api).also { instance = it }
            }
    }

    suspend fun getNews(limit: Int): NewsResponse? {
        var ret: NewsResponse? = null
        try {
            ret = api.getNews(limit).await()
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.log(e.toString() + " limit" + limit)
        }
        return ret
    }

    suspend fun getOneNews(id: Int): OneNewsResponse? {
        var ret: OneNewsResponse? = null
        try {
            ret = api.getOneNew(id).await()
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.log(e.toString() + " id" + id)
        }
        return ret
    }

}
