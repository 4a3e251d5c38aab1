package com.pelrorex.predictions.list.contract

interface MessageView {
    /**
     * id is a string resource id; toasts are short unless requested otherwise.
     */
    fun showTostByStrId(id: Int, isLongToast: Boolean = false)

    fun showErrorMessage(message: String, isLongToast: Boolean = false)
}
