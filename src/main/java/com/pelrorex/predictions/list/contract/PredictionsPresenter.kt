package com.pelrorex.predictions.list.contract

import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.list.PredictionActionListener
import com.pelrorex.predictions.list.PredictionItemsView

/**
 * Through BaseListView<PredictionsView>, attach takes a PredictionsView, the same type as attachView.
 */
interface PredictionsPresenter : BaseListView<PredictionsView>, PredictionActionListener {
    fun showPredictions(items: List<Prediction>?)

    fun showCount(count : Int)

    fun showScore(countWon: Int, countLose: Int, percent: Int)

    /**
     * Supplies the list that updateItem, removeItem and the other item calls change.
     */
    fun setItemsView(view: PredictionItemsView?)

    fun attachView(view: PredictionsView?)

    fun showProgress(show: Boolean)

    fun setRefreshing(isRefreshing : Boolean)

    /**
     * messageId is a string resource id, as in showEmptyMessage.
     */
    fun showErrorDialog(messageId: Int)

    fun setEmptyState(isEmpty: Boolean)

    fun showEmptyMessage(messageId: Int)

    fun hideKeyboard()

    fun setSwipeEnabled(enabled: Boolean)

    fun setBlocked(shouldBeBlocked: Boolean)

    fun refreshPredictions(score: Int)

    fun onFilterChanged(position: Int, code: Int)

    fun isPremiumVisible(): Boolean

    fun setView(view: PredictionsView?)

    fun isVipHidden(): Boolean

    fun isExpressHidden(): Boolean

    fun isRefreshing(): Boolean

    fun isSecondaryLoading(): Boolean

    fun currentScrollPosition(): Int

    fun currentSelectedIndex(): Int

    fun sortPredictions(predictions: MutableList<Prediction>)

    fun loadPredictions()
}
