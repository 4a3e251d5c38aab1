package com.pelrorex.predictions.ui.view

interface MessageView {
    fun showMessage(message: String)
    /**
     * Unlike showMessage and showError, message may be null here, so implementations need their
     * own fallback text.
     */
    fun showDialog(code: Int, type: Int, message: String?)
    fun showError(message: String)
    fun showErrorDialog(code: Int, type: Int, message: String?)
}
