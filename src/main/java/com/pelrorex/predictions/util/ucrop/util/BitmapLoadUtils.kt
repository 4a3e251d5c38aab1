package com.pelrorex.predictions.util.ucrop.util

import android.graphics.BitmapFactory

object BitmapLoadUtils {
    /**
     * The power of two to decode with so that the image, measured into options, fits within
     * reqWidth x reqHeight; 1 when it already does.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var inSampleSize = 1
        while (options.outWidth / inSampleSize > reqWidth || options.outHeight / inSampleSize > reqHeight) {
            inSampleSize *= 2
        }
        return inSampleSize
    }
}
