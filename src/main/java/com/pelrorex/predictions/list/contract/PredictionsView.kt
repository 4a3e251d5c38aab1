package com.pelrorex.predictions.list.contract

import com.android.billingclient.api.l
import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.data.local.model.PurchaseResult

import kotlinx.coroutines.Deferred

import org.json.JSONException

/**
 * Purchase UI calls; the message methods come from MessageView.
 */
interface PredictionsView : MessageView {
    fun showDetails(prediction: Prediction)

    fun showPredictionStatus(prediction: Prediction, status:Int)

    /**
     * Building the flow can throw JSONException, which callers must handle.
     */
    @Throws(JSONException::class)
    fun buildPurchaseFlow(predictionId: Int, count: Int): l?

    fun purchasePrediction(prediction: Prediction): Deferred<PurchaseResult>

    fun onPurchaseError(message: String)

    fun showPurchases(purchases: List<Any>)

    fun updateCoins(count: Int)

    fun showPurchaseResult(count : Int, predictionToUnlock : Int)

    /**
     * Returns null when no price is available for that position.
     */
    fun getPrice(position: Int): String?

    fun restorePurchases()

    /**
     * Toggled around a purchase so the UI can show it is busy.
     */
    fun setLoadingPurchase(loadingPurchase: Boolean)

    fun showCoinsBalance(coins: Int)
}
