package com.pelrorex.predictions.list.dialogs

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import com.pelrorex.predictions.R
import kotlinx.coroutines.CompletableDeferred

/**
 * The error dialog of a purchase: shows the "Tittle" and "Text" of an ErrorState bundle. Its
 * answer is true when the user asks for help (write to support), false when the dialog is closed.
 */
class ValidateDialog(private val context: Context) {

    private var result = CompletableDeferred<Boolean>()

    fun show(bundle: Bundle) {
        val answer = CompletableDeferred<Boolean>()
        result = answer
        AlertDialog.Builder(context)
            .setTitle(bundle.getString("Tittle"))
            .setMessage(bundle.getString("Text"))
            .setPositiveButton(R.string.write_to_support) { _, _ -> answer.complete(true) }
            .setNegativeButton(R.string.cancel) { _, _ -> answer.complete(false) }
            .setOnDismissListener { answer.complete(false) }
            .show()
    }

    /**
     * Waits for the answer to the dialog last shown and hands the bundle back with it.
     */
    suspend fun awaitResult(bundle: Bundle): Pair<Boolean, Bundle?> = Pair(result.await(), bundle)
}
