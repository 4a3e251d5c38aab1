/*
 * Keeps its own nullable row list and reports every change to RecyclerView through the matching
 * notify call, so adapter positions stay in step with rows. Callers change it through the
 * PredictionItemsView methods: addItem(null) appends the paging spinner, addItems appends a page,
 * notifyDataChanged drops the spinner, and items or setData replace everything. getItemViewType
 * picks a view type from each row, onCreateViewHolder maps that type to a holder class, and
 * onBindViewHolder dispatches on the holder class, so the three must stay in agreement. Taps
 * resolve their row when they happen, not when the row was bound.
 */
package com.pelrorex.predictions.bindingadapters

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ViewIds
import com.pelrorex.predictions.data.local.model.BookmakerX
import com.pelrorex.predictions.data.local.model.BookmakersResp
import com.pelrorex.predictions.data.local.model.Prediction
import com.pelrorex.predictions.list.PredictionActionListener
import com.pelrorex.predictions.list.PredictionItemsView
import com.pelrorex.predictions.ui.prediction.PredictionViewHolder2
import com.pelrorex.predictions.ui.prediction.PredictionViewHolder3
import com.pelrorex.predictions.ui.prediction.PredictionViewHolder4
import com.pelrorex.predictions.ui.prediction.ProgressViewHolder

/**
 * Rows of a predictions list: Prediction rows drawn by the holder of their type (2 premium, 3
 * express, any other standard), a null row for the paging spinner, a String header ("Архив") and
 * the bookmakers row. A tap on a prediction row goes to listener.onPredictionSelected.
 */
class PredictionAdapter(
    items: MutableList<Any>,
    private val listener: PredictionActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), PredictionItemsView {

    /**
     * Copied from the constructor list and typed to allow null, because a null row stands for the
     * paging spinner; later changes to the caller's list do not reach the adapter.
     */
    private val rows: MutableList<Any?> = ArrayList(items)

    /**
     * Setting replaces every row.
     */
    override var items: List<Any>
        get() = rows.filterNotNull()
        set(value) {
            // Clearing first also removes any spinner row, and the getter drops nulls, so
            // items.size can be one less than getItemCount while the spinner shows.
            rows.clear()
            rows.addAll(value)
            notifyDataSetChanged()
        }

    /**
     * Same as assigning items: all rows are replaced and redrawn.
     */
    fun setData(list: List<Any>) {
        items = list
    }

    override fun getItemCount(): Int = rows.size

    /**
     * Example: a Prediction of type 1 gives STANDARD (3), type 2 gives PREMIUM (4); a header
     * String or a BookmakersResp gives TEXT (1).
     */
    override fun getItemViewType(position: Int): Int = when (val item = rows[position]) {
        null -> PROGRESS
        is Prediction -> when (item.type) {
            2 -> PREMIUM
            3 -> EXPRESS
            else -> STANDARD
        }
        else -> TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            PREMIUM -> PredictionViewHolder4(inflater.inflate(R.layout.row_prediction_premium, parent, false))
            EXPRESS -> PredictionViewHolder2(inflater.inflate(R.layout.row_prediction_express, parent, false))
            STANDARD -> PredictionViewHolder3(inflater.inflate(R.layout.row_prediction, parent, false))
            PROGRESS -> ProgressViewHolder(inflater.inflate(R.layout.row_progress, parent, false))
            else -> object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
                // TEXT rows get a bare vertical LinearLayout that bindTexts fills; explicit
                // LayoutParams are set because nothing is inflated against parent, and they make
                // the row span the full width.
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = rows[position]
        // The casts hold because the holder class follows from the view type, which
        // getItemViewType derived from this same row.
        when (holder) {
            is PredictionViewHolder4 -> holder.bind(item as Prediction, false)
            is PredictionViewHolder2 -> holder.bind(item as Prediction, false)
            is PredictionViewHolder3 -> holder.bind(item as Prediction, false)
            is ProgressViewHolder -> holder.setProgressIndeterminate(true)
            else -> bindTexts(holder.itemView as LinearLayout, item)
        }
        // Only prediction rows get a click listener; holders of the other types are never bound to
        // predictions.
        if (item is Prediction) {
            val open = View.OnClickListener {
                // Read at tap time because rows added or removed above may have shifted this
                // holder; NO_POSITION means the holder is leaving the list, and the tap is
                // ignored.
                val current = holder.adapterPosition
                if (current != RecyclerView.NO_POSITION) listener.onPredictionSelected(current, rows[current] as Prediction)
            }
            holder.itemView.setOnClickListener(open)
            // When the row's layout has an open button, it triggers the same selection as a tap on
            // the row.
            holder.itemView.findViewById<View>(ViewIds.open_button)?.setOnClickListener(open)
        }
    }

    /**
     * The header row shows its string; the bookmakers row one line per bookmaker, which opens the
     * bookmaker's link.
     */
    private fun bindTexts(row: LinearLayout, item: Any?) {
        // A recycled holder still carries the lines of the row it showed before.
        row.removeAllViews()
        // A BookmakersResp with null bookmakers yields no lines; any other item, such as the
        // header string, becomes a single line.
        val lines = if (item is BookmakersResp) item.bookmakers.orEmpty() else listOf(item)
        lines.forEach { line ->
            row.addView(TextView(row.context).apply {
                // 12 dp in pixels: at density 2.0 this is 24.
                val padding = (12 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                if (line is BookmakerX) {
                    // The title falls back to the bookmaker name and null parts are skipped, so
                    // title A with bonus B and no text shows A and B on two lines.
                    text = listOfNotNull(line.tittle ?: line.bookmaker, line.bonus, line.text).joinToString("\n")
                    // A bookmaker without a link ignores the tap.
                    setOnClickListener { line.link?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) } }
                } else text = line.toString()
            })
        }
    }

    override fun updateItem(prediction: Prediction, position: Int) {
        // position must be an index into rows, counting any spinner row; an index out of range
        // throws.
        rows[position] = prediction
        notifyItemChanged(position)
    }

    /**
     * pos is a prediction id (the presenter passes ids): the row of that prediction is handed to
     * the listener as if it had been tapped, which opens it.
     */
    override fun removeItem(pos: Int) {
        // Matches by prediction id, not by position; nothing happens when no row has that id.
        val position = rows.indexOfFirst { it is Prediction && it.id == pos }
        if (position >= 0) listener.onPredictionSelected(position, rows[position] as Prediction)
    }

    override fun addItem(item: Any?) {
        // Null is accepted here and appends the spinner row at the end.
        rows.add(item)
        notifyItemInserted(rows.size - 1)
    }

    override fun addItems(items: List<Any>) {
        // The size is taken before the append: 10 rows plus 5 new ones notify an insert at 10 with
        // count 5.
        val start = rows.size
        rows.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    override fun clearItems() {
        rows.clear()
        notifyDataSetChanged()
    }

    /**
     * Header, bookmakers and spinner rows never match.
     */
    override fun hasItem(predictionId: Int): Boolean = rows.any { it is Prediction && it.id == predictionId }

    /**
     * Drops the paging spinner (the null row) and redraws every row.
     */
    override fun notifyDataChanged() {
        // Removes every null row, not only the last one.
        rows.removeAll { it == null }
        notifyDataSetChanged()
    }

    companion object {
        /**
         * View type ids only have to differ from one another.
         */
        private const val PROGRESS = 0
        private const val TEXT = 1
        private const val STANDARD = 3
        private const val PREMIUM = 4
        private const val EXPRESS = 5
    }
}
