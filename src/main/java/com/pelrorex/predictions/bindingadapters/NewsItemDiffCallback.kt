/*
 * DiffUtil callback for items of any type that uses equals both for identity and for contents.
 */
package com.pelrorex.predictions.bindingadapters

import androidx.recyclerview.widget.DiffUtil

class NewsItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }

}
