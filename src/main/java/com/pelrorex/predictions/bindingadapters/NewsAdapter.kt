/*
 * Binds a list of OneNews items to RecyclerView rows. onCreateViewHolder inflates row_news_layout,
 * and onBindViewHolder passes the item at a position, together with the adapter's hideComments
 * flag, to NewsViewHolder.bind. bind fills in the comment count, date, picture and title views. It
 * also sets a click listener that opens NewsActivity with the item's id under "newsId". The
 * adapter never reassigns items, so getItemCount follows that list's size.
 */
package com.pelrorex.predictions.bindingadapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ViewIds
import com.pelrorex.predictions.data.local.model.OneNews
import com.pelrorex.predictions.ui.activities.NewsActivity
import com.pelrorex.predictions.util.ViewUtil

class NewsAdapter(private val items: List<OneNews>) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {

    /**
     * Passed to every bind; while it is true, the comment count block is hidden whatever the
     * item's count is.
     */
    private var hideComments = true

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        holder.bind(items[position], hideComments)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_news_layout, parent, false)
        return NewsViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Runs inside with(itemView), so findViewById and resources resolve against the row. Both
         * branches set the count root's visibility because a recycled row keeps the state of its
         * previous item.
         */
        fun bind(item: OneNews, hideComments: Boolean) = with(itemView) {
            // The count block shows only with comments present and hideComments false.
            if (item.countComments > 0 && !hideComments) {
                val countCommentsRoot = findViewById<LinearLayout>(ViewIds.count_comments_root)
                countCommentsRoot.visibility = View.VISIBLE

                val countComments = findViewById<TextView>(ViewIds.count_num_comments)
                countComments.text = item.countComments.toString()

                val countCommentsDescription = findViewById<TextView>(ViewIds.count_num_comments_description)
                // getQuantityString only picks the plural form for the count, for example one form
                // for 1 comment and another for 5.
                countCommentsDescription.text = resources.getQuantityString(R.plurals.n_comments_plurals, item.countComments)
            } else {
                val countCommentsRoot = findViewById<LinearLayout>(ViewIds.count_comments_root)
                countCommentsRoot.visibility = View.GONE
            }
            val date = findViewById<TextView>(ViewIds.dateText)
            // A null date becomes an empty string before it is converted to the dd.MM.yyyy format.
            date.text = ViewUtil.instance.convertDateFormat(item.date.date ?: "", "dd.MM.yyyy")

            // Glide shows bg_prediction until item.picture has loaded.
            Glide.with(itemView.context)
                    .load(item.picture)
                    .placeholder(R.drawable.bg_prediction)
                    .into(findViewById<ImageView>(ViewIds.bgnImg))

            val title = findViewById<TextView>(ViewIds.titleText)
            title.text = item.title

            // The listener is replaced on every bind, so a recycled row opens the news of its
            // current item.
            itemView.setOnClickListener {
                val intent:Intent = Intent(itemView.context, NewsActivity::class.java)
                intent.putExtra("newsId", item.id)
                itemView.context.startActivity(intent)
            }
        }
    }
}
