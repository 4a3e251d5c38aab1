package com.pelrorex.predictions.ui.view

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * One dot for each page of a ViewPager, the current page's dot opaque and the others faded. It
 * redraws when the page changes and, through dataSetObserver, when the adapter's pages change.
 */
class CircleIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var viewPager: ViewPager? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 4 * resources.displayMetrics.density

    val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() = invalidate()
    }

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = invalidate()
    }

    fun setViewPager(pager: ViewPager?) {
        viewPager?.removeOnPageChangeListener(pageListener)
        viewPager = pager
        pager?.addOnPageChangeListener(pageListener)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = viewPager?.adapter?.count ?: 0
        val step = radius * 4
        var x = (width - step * (count - 1)) / 2f
        for (page in 0 until count) {
            paint.color = if (page == viewPager?.currentItem) Color.WHITE else Color.argb(110, 255, 255, 255)
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += step
        }
    }
}
