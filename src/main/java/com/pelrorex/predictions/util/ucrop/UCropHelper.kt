package com.pelrorex.predictions.util.ucrop

import android.content.Intent
import android.net.Uri
import com.yalantis.ucrop.UCrop

/**
 * The app's entry to uCrop: starts the crop screen (request UCrop.REQUEST_CROP = 69) and reads
 * its result (RESULT_OK, or UCrop.RESULT_ERROR = 96 with the error).
 */
object UCropHelper {

    class UCropOptions : UCrop.Options()

    fun of(source: Uri, destination: Uri): UCrop = UCrop.of(source, destination)

    fun getOutput(intent: Intent): Uri? = UCrop.getOutput(intent)

    fun getError(intent: Intent): Throwable? = UCrop.getError(intent)
}
