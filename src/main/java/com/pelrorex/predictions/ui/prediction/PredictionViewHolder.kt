/*
 * Row holder that wraps a prediction item view; the body of clearState is empty.
 */
package com.pelrorex.predictions.ui.prediction

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class PredictionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun clearState() {
    }
}
