package com.pelrorex.predictions.util.network

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import retrofit2.CallAdapter

/**
 * Lets IPredictionsApi return Deferred: the request starts at once, and an answer outside 2xx
 * fails the Deferred with retrofit2.HttpException.
 */
object ApiAdapterFactory {
    fun create(): CallAdapter.Factory = CoroutineCallAdapterFactory()
}
