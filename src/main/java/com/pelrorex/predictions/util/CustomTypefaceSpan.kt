package com.pelrorex.predictions.util

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * A TypefaceSpan that draws with the given typeface, such as one loaded from a font resource; with
 * a null typeface it falls back to the family name.
 */
class CustomTypefaceSpan(family: String, private val newType: Typeface?) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        if (newType != null) ds.typeface = newType else super.updateDrawState(ds)
    }

    override fun updateMeasureState(paint: TextPaint) {
        if (newType != null) paint.typeface = newType else super.updateMeasureState(paint)
    }
}
