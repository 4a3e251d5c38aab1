/*
 * Forwards subscription validation requests to the predictions API and hands back the API's
 * Deferred results without awaiting them, so callers choose when to await. The two
 * validateSubInApi overloads log their arguments and pass them straight through.
 * validateSubscription first packs its values into a string map. A single shared instance wraps
 * one API object.
 */
package com.pelrorex.predictions.data.repo

import android.util.Log
import com.pelrorex.predictions.data.api.IPredictionsApi
import com.pelrorex.predictions.data.local.model.ValidateSubResponse
import com.pelrorex.predictions.data.local.model.ValidateSubscription
import kotlinx.coroutines.Deferred

class SubscriptionRepo(private val iPredictionsApi: IPredictionsApi) {


    companion object {
        @Volatile private var instance: SubscriptionRepo? = null
        /**
         * The api from the first call is kept; later calls return that instance and ignore their
         * argument.
         */
        fun getInstance(
            api: IPredictionsApi
        ) =
            instance ?: synchronized(this) {
                instance ?: SubscriptionRepo(api).also {
                    instance = it
                }
            }
    }


    fun validateSubInApi(packageName: String,
                     subscriptionId: String,
                     purchaseToken: String,
                     firebaseToken: String,
                     uuid: String,
                     gaid: String): Deferred<ValidateSubResponse> {

        // Tokens are masked so they do not end up in the device log
        Log.d("validateParams","packageName $packageName \nsubscriptionId $subscriptionId \npurchaseToken *** \nfirebaseToken *** \nuuid $uuid \ngaid $gaid")
        return iPredictionsApi.validateSubscriptionAsync(packageName, subscriptionId, purchaseToken, firebaseToken, uuid, gaid)
    }
    /**
     * Variant without subscription id and purchase token that passes testPurchase on to the API's
     * matching overload.
     */
    fun validateSubInApi(packageName: String,
                     firebaseToken: String,
                     uuid: String,
                     gaid: String, testPurchase:Boolean): Deferred<ValidateSubResponse> {
        Log.d("validateParams","packageName $packageName  \nfirebaseToken *** \nuuid $uuid \ngaid $gaid")
        return iPredictionsApi.validateSubscriptionAsync(packageName, firebaseToken, uuid, gaid,testPurchase)
    }

    /**
     * Maps arguments to request keys: validateType becomes subscriptionType, packageId becomes
     * subscriptionId, userToken becomes purchaseToken and uuid becomes device_id.
     */
    fun validateSubscription(packageId:String, userToken:String, validateType:String, uuid:String): Deferred<ValidateSubscription> {
        val map = HashMap<String, String>()
        map["subscriptionType"] = validateType
        map["subscriptionId"] = packageId
        map["purchaseToken"] = userToken
        map["device_id"] = uuid
        return iPredictionsApi.validateSubscription(map)
    }
}
