/*
 * Operations on a mixed item list holding predictions: add, update or remove by position, look up
 * by prediction id, clear, notify.
 */
package com.pelrorex.predictions.list

import com.pelrorex.predictions.data.local.model.Prediction

interface PredictionItemsView {
    var items: List<Any>
    fun updateItem(prediction: Prediction, position: Int)
    fun removeItem(pos: Int)
    fun addItem(item: Any?)
    fun addItems(items: List<Any>)
    fun clearItems()
    fun hasItem(predictionId: Int): Boolean
    fun notifyDataChanged()
}
