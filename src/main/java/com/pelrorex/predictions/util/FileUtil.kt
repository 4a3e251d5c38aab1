package com.pelrorex.predictions.util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Copies what a content or file Uri points at into the app's cache, under the name the source
 * shows, so it can be read as a plain File.
 */
object FileUtil {
    fun from(context: Context, uri: Uri): File {
        val file = File(context.cacheDir, fileName(context, uri))
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file
    }

    private fun fileName(context: Context, uri: Uri): String =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "image.jpg"
}
