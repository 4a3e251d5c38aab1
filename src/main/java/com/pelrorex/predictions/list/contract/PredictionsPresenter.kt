/*
 * Declares what a predictions presenter provides on top of loading, attaching and handling
 * prediction actions. It covers scroll handling, refresh, sorting and loading of predictions, and
 * the item view and screen view it works with. It also holds the premium and express buy flags,
 * marathon ids and hidden states. Each buy offer has a setter, a should-show query, a marathon id
 * setter and a current id getter, and clearShowBuyIfListed takes a prediction id with a type.
 */
package com.pelrorex.predictions.list.contract

import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.list.PredictionActionListener
import com.pelrorex.predictions.list.PredictionItemsView

/**
 * Through BaseListView<PredictionsView>, attach takes a PredictionsView, the same type as attachView.
 */
interface PredictionsPresenter : BaseListView<PredictionsView>, PredictionActionListener {
    fun openParkedPrediction(predictions: List<Prediction>?)

    fun refreshAndOpen(predictionId : Int)

    fun onListScrolled(dy: Int, lastVisibleItem: Int, itemCount: Int)

    fun setItemsView(view: PredictionItemsView?)

    fun attachView(view: PredictionsView?)

    fun showProgress(show: Boolean)

    fun setShowBuyExpress(show : Boolean)

    /**
     * predictionId is the express prediction of a discount marathon; setMarafonIdPremium takes the premium one.
     */
    fun setMarafonIdExpress(predictionId: Int)

    fun setEmptyState(isEmpty: Boolean)

    fun setMarafonIdPremium(predictionId: Int)

    fun refresh()

    fun setSwipeEnabled(enabled: Boolean)

    fun setShowBuyPremium(show: Boolean)

    fun refreshPredictions(score: Int)

    fun clearShowBuyIfListed(predictionId: Int, type: Int)

    fun shouldShowBuyPremium(): Boolean

    fun setView(view: PredictionsView?)

    fun isVipHidden(): Boolean

    fun isExpressHidden(): Boolean

    fun isRefreshing(): Boolean

    fun shouldShowBuyExpress(): Boolean

    fun currentMarafonIdPremium(): Int

    fun currentMarafonIdExpress(): Int

    fun sortPredictions(predictions: MutableList<Prediction>)

    fun loadPredictions()
}
