package com.pelrorex.predictions.list.contract

import android.content.Context
import android.widget.Toast

interface MessageView {
    /**
     * id is a string resource id; toasts are short unless requested otherwise.
     */
    fun showTostByStrId(id: Int, isLongToast: Boolean = false)

    fun showErrorMessage(message: String, isLongToast: Boolean = false)

    companion object {
        // For screens that are no MessageView themselves: the same short error toast.
        fun showErrorMessage(context: Context, message: String) =
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
