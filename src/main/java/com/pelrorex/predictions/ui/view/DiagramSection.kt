package com.pelrorex.predictions.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A team's recent games as one horizontal bar: wins, draws and losses side by side, each as wide
 * as its share of the games. Without games the bar is one grey track.
 */
class DiagramSection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var wins = 0
    private var loses = 0
    private var draws = 0

    fun setValues(wins: Int, loses: Int, draws: Int) {
        this.wins = wins
        this.loses = loses
        this.draws = draws
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val total = wins + draws + loses
        if (total <= 0) {
            paint.color = Color.parseColor("#e0e0e0")
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
            return
        }
        var left = 0f
        // the same colours as the win / draw / lose labels of the last-game rows
        for ((count, colour) in listOf(wins to "#169c16", draws to "#5b5b60", loses to "#9c1616")) {
            val right = left + width * count.toFloat() / total
            paint.color = Color.parseColor(colour)
            canvas.drawRect(left, 0f, right, height.toFloat(), paint)
            left = right
        }
    }
}
