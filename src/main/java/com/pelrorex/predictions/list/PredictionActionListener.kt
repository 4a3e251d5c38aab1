/*
 * Callbacks for a prediction chosen at a list position, and for showing a text message.
 */
package com.pelrorex.predictions.list

import com.pelrorex.predictions.data.local.model.Prediction

interface PredictionActionListener {

    fun onPredictionSelected(position: Int, item: Prediction)
    fun showMessage(text: String)
}
