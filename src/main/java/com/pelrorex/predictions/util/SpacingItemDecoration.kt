/*
 * Puts spacing above every RecyclerView item and also below the last one.
 */
package com.pelrorex.predictions.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.top = spacing

        val pos = parent.getChildAdapterPosition(view)

        parent.adapter?.itemCount?.let {
            // With 5 items, only position 4 equals 5 - 1, so only that item gets the bottom
            // spacing.
            if (it - 1 == pos) {
                outRect.bottom = spacing
            }
        }
    }
}
