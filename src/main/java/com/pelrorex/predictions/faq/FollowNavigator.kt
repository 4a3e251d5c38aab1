/*
 * Declares how a caller asks a host to open a screen, optionally for a result.
 */
package com.pelrorex.predictions.faq

import android.content.Intent

interface FollowNavigator {
    fun startScreen(intent: Intent?, clss: Class<*>?)
    fun startScreenForResult(intent: Intent?, clss: Class<*>?, requestCode: Int)
}
