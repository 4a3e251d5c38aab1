/*
 * Row holder with a loading bar, looked up once at construction, whose indeterminate mode can be
 * switched.
 */
package com.pelrorex.predictions.ui.prediction

import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.pelrorex.predictions.R

class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val progressBar: ProgressBar = view.findViewById(R.id.uploading_progress)

    fun setProgressIndeterminate(indeterminate: Boolean?) {
        // A null argument throws here.
        progressBar.isIndeterminate = indeterminate!!
    }
}
