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

    fun showPredictionStatus(prediction: Prediction, position:Int)

    /**
     * Building the flow can throw JSONException, which callers must handle.
     */
    @Throws(JSONException::class)
    fun buildPurchaseFlow(predictionId: Int, count: Int): l?

    fun purchasePrediction(prediction: Prediction): Deferred<PurchaseResult>

    fun showError(message: String)

    fun showPredictions(items: List<Any>)

    fun updateCoins(count: Int)

    fun showBonuses(premium : Int, express : Int)

    /**
     * Returns the text of the string resource resId, or null when there is none.
     */
    fun getStringById(resId: Int): String?

    fun restorePurchases()

    /**
     * Toggled around a refresh of the list so the UI can show it is busy.
     */
    fun setRefreshing(refreshing: Boolean)

    fun showErrorDialog(code: Int)
}
