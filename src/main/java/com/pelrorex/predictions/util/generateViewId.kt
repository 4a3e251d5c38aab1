package com.pelrorex.predictions.util

import android.view.View

/**
 * A view id that no other view of the app uses, for rows added in code.
 */
fun generateViewId(): Int = View.generateViewId()
