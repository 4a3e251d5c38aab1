/*
 * Shows one mixed list through data binding: getItemViewType classifies each item by its class,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder sets the item and a click
 * listener as binding variables. Rows come from the list submitted to the ListAdapter, which
 * compares items with NewsItemDiffCallback. A question's open state lives on the item itself and
 * is redrawn straight through its binding.
 */
package com.pelrorex.predictions.feature.bindingadapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pelrorex.predictions.BR
import com.pelrorex.predictions.bindingadapters.NewsItemDiffCallback
import com.pelrorex.predictions.data.local.model.FaqModel
import com.pelrorex.predictions.data.local.model.FaqModelRG
import com.pelrorex.predictions.data.local.model.FaqSeparator
import com.pelrorex.predictions.databinding.RowFaqItemBinding
import com.pelrorex.predictions.databinding.RowFaqRgItemBinding
import com.pelrorex.predictions.databinding.RowFaqSeparatorBinding
import com.pelrorex.predictions.ui.activities.FIAcademy
import com.pelrorex.predictions.ui.activities.ScreenWithTextActivity

/**
 * The FAQ and academy rows: section separators, questions that open and close their answer on a
 * tap, and link rows. The link row with the academy icon opens FIAcademy; any other opens
 * ScreenWithTextActivity with the row's action, which shows the responsible-gaming page for none.
 */
class FiAcademyAdapter : ListAdapter<Any, FiAcademyAdapter.RowViewHolder>(NewsItemDiffCallback()) {

    /**
     * One holder class serves all three layouts because it keeps the binding only as
     * ViewDataBinding.
     */
    class RowViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * FaqModel and any class not matched above fall into QUESTION.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is FaqSeparator -> SEPARATOR
        is FaqModelRG -> LINK
        else -> QUESTION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return RowViewHolder(
            when (viewType) {
                SEPARATOR -> RowFaqSeparatorBinding.inflate(inflater, parent, false)
                LINK -> RowFaqRgItemBinding.inflate(inflater, parent, false)
                else -> RowFaqItemBinding.inflate(inflater, parent, false)
            }
        )
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val item = getItem(position)
        val binding = holder.binding
        // Separator layouts bind the item under a different variable name than the other two
        // layouts.
        binding.setVariable(if (item is FaqSeparator) BR.faqSeparator else BR.faqModel, item)
        // The listener is set on every row; for a separator, onRowClick matches no branch and does
        // nothing.
        binding.setVariable(BR.clickListener, View.OnClickListener { onRowClick(binding, item) })
        // Applies the bindings at once, so a recycled row does not show its previous item for a
        // frame.
        binding.executePendingBindings()
    }

    private fun onRowClick(binding: ViewDataBinding, item: Any) {
        val context = binding.root.context
        when {
            item is FaqModel -> {
                // Toggled on the list item itself, so the open state stays with that object when
                // the row is bound again.
                item.isOpen = !item.isOpen
                // The same object is set again and executed so this row redraws without notifying
                // the adapter.
                binding.setVariable(BR.faqModel, item)
                binding.executePendingBindings()
            }
            // Must stay above the plain FaqModelRG branch, which would otherwise catch the academy
            // row as well.
            item is FaqModelRG && item.ic -> context.startActivity(Intent(context, FIAcademy::class.java))
            // An explicit intent to ScreenWithTextActivity carrying the row's action, which may be
            // null.
            item is FaqModelRG -> context.startActivity(Intent(item.action, null, context, ScreenWithTextActivity::class.java))
        }
    }

    companion object {
        private const val SEPARATOR = 0
        private const val QUESTION = 1
        private const val LINK = 2
    }
}
