/*
 * Draws a pin-shaped bubble, a circle with a point at the bottom center, holding a short progress
 * text. The view is sized from a radius of 15 dp. init reads density and the fill and text colors
 * from the styled attributes. onMeasure fixes the size and sets the circle's bounding rect, and
 * onDraw builds the outline from that rect and centers the text in the circle. setProgressText
 * swaps the text and redraws only when it changes.
 */
package com.pelrorex.predictions.ui.view

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.pelrorex.predictions.R
import com.pelrorex.predictions.ResourceIds

class BubbleViewForProgress : View {

    private lateinit var mBubblePaint: Paint
    private lateinit var mBubblePath: Path
    private lateinit var mBubbleRectF: RectF
    private lateinit var mRect: Rect

    /**
     * Shown until setProgressText supplies another value.
     */
    private var progressText = "70000"


    private var density = 1f
    /**
     * In dp and always multiplied by density; with density 2 the circle radius r is 30 px and the
     * view is 90 px square.
     */
    private var bubbleRadius = 15f

    /**
     * Both color initializers are replaced in init before any drawing.
     */
    @ColorInt
    private var fillColor: Int = Color.parseColor("#0f4583")

    @ColorInt
    private var textColor: Int = Color.parseColor("#ffffff")

    constructor(context: Context) : super(context){
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr){
        init(context, attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr : Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes){
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        val resources = this.resources
        density = resources.displayMetrics.density

        mBubblePaint = Paint()
        mBubblePaint.isAntiAlias = true
        mBubblePaint.textAlign = Paint.Align.CENTER

        mBubblePath = Path()
        mBubbleRectF = RectF()
        mRect = Rect()

        // Without attributes the fill is colorAccent and the text white.
        fillColor = ContextCompat.getColor(context, R.color.colorAccent)
        textColor = Color.WHITE

        // Indices 0 and 1 are positions in the ResourceIds.CustomProgressBar attribute array, read
        // as fill then text color; attributes that are absent keep the defaults set above.
        val obtainedAttrs = context.theme.obtainStyledAttributes(attrs, ResourceIds.CustomProgressBar, 0, 0)

        try {
            fillColor = obtainedAttrs.getColor(0, fillColor)
            textColor = obtainedAttrs.getColor(1, textColor)

        } finally {
            // A TypedArray must be recycled after reading; finally ensures this even if a lookup
            // throws.
            obtainedAttrs.recycle()
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
    }

    override fun invalidate() {
        super.invalidate()
    }

    override fun layout(l: Int, t: Int, r: Int, b: Int) {
        super.layout(l, t, r, b)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        mBubblePath.reset()
        // Starts at the tip: horizontal center, r/3 above the bottom edge; at density 2 that is y
        // = 90 - 10 = 80.
        mBubblePath.moveTo(measuredWidth / 2f, measuredHeight - density * bubbleRadius / 3f)
        // Curves to the circle point at 150 degrees, x = center - cos30·r and y = r + sin30·r =
        // 1.5r, with the control point 2 dp further out and up to round the join.
        mBubblePath.quadTo(
            (measuredWidth / 2f - Math.sqrt(3.0) / 2 * density * bubbleRadius).toFloat() - 2 * density,
            1.5f * density * bubbleRadius - 2 * density,
            (measuredWidth / 2f - Math.sqrt(3.0) / 2 * density * bubbleRadius).toFloat(),
            1.5f * density * bubbleRadius
        )
        // Sweeps 240 degrees clockwise from 150 to 30 over the top of the circle; the current
        // point already equals the arc start, so no extra line segment appears.
        mBubblePath.arcTo(mBubbleRectF, 150f, 240f)
        // Mirrors the left curve, from the 30-degree point on the right back to the tip.
        mBubblePath.quadTo(
            (measuredWidth / 2f + Math.sqrt(3.0) / 2 * density * bubbleRadius).toFloat() + 2 * density,
            1.5f * density * bubbleRadius - 2 * density,
            measuredWidth / 2f,
            measuredHeight - density * bubbleRadius / 3f
        )
        mBubblePath.close()

        mBubblePaint.color = fillColor
        canvas.drawPath(mBubblePath, mBubblePaint)

        // Text is 9 dp tall.
        mBubblePaint.textSize = 9f * density
        mBubblePaint.color = textColor
        mBubblePaint.getTextBounds(progressText, 0, progressText.length, mRect)

        val fontMetrics = mBubblePaint.fontMetrics
        // Puts the baseline so the ascent-to-descent box is centered on the circle center at y =
        // r: the box top is r + h/2 - descent + ascent = r - h/2, where h = descent - ascent.
        canvas.drawText(progressText, measuredWidth / 2f,
            density * bubbleRadius + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent, mBubblePaint)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Replaces whatever super measured with a 3r square, leaving r below the circle for the
        // point.
        setMeasuredDimension((3 * density * bubbleRadius).toInt(), (3 * density * bubbleRadius).toInt())
                    // The circle's bounds are 2r wide, centered horizontally, with top 0 and
                    // bottom 2r; onDraw's arcTo reads this rect, so measuring must happen before
                    // drawing.
                    mBubbleRectF.set(
            measuredWidth / 2f - density * bubbleRadius, 0f,
            measuredWidth / 2f + density * bubbleRadius, 2 * density * bubbleRadius
        )
    }

    fun setName(name: String) {

    }

    internal fun setProgressText(text: String?) {
        // Null or unchanged text is ignored, which avoids a needless redraw.
        if (text != null && progressText != text) {
            progressText = text
            invalidate()
        }
    }

}
