/*
 * Top-level helpers, exposed to Java as ViewBindings, that set a view's visibility, image or arrow
 * state from a single value.
 */
@file:JvmName("ViewBindings")

package com.pelrorex.predictions.bindingadapters

import android.graphics.Color
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

fun setVisibleIfNotNull(view: View, text: String?) {
    view.visibility = if (text != null) View.VISIBLE else View.GONE
}

fun setVisibleIf(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * A resId of 0 leaves the current image unchanged.
 */
fun setImageResourceIfSet(view: AppCompatImageView, resId: Int) {
    if (resId != 0)
        view.setImageResource(resId)
}

/**
 * Selected rotates the arrow by 180 degrees and switches its tint; unselected restores rotation 0
 * and the other tint.
 */
fun setArrowExpanded(view: AppCompatImageView, selected: Boolean) {
    if (selected) {
        view.rotation = 180f
        view.setColorFilter(Color.parseColor("#000000"))
    } else {
        view.rotation = 0f
        view.setColorFilter(Color.parseColor("#717171"))
    }
}

/**
 * The arrow shows only for a row that has a description to open.
 */
fun bindArrowToDescription(view: AppCompatImageView, description: String?) {
    setVisibleIf(view, !description.isNullOrEmpty())
}
