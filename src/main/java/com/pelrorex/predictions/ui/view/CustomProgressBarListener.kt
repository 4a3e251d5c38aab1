package com.pelrorex.predictions.ui.view

interface CustomProgressBarListener {
    fun onStopTrackingTouch(name: String)
    /**
     * Unlike onStopTrackingTouch and onStartTrackingTouch, name may be null here, so implementations
     * need their own fallback text.
     */
    fun onBubblePosition(x: Int, y: Int, name: String?)
    fun onStartTrackingTouch(name: String)
    fun onValueChanged(value: Int, maxValue: Int, name: String?)
}
