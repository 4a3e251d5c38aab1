/*
 * Sets the contract for launching a suspend block on the UI thread with an error handler, with
 * retry off by default; Factory.create() returns a DefaultCoroutinesManager.
 */
package com.pelrorex.predictions.util.coroutines

import kotlinx.coroutines.CoroutineScope

interface CoroutinesManager {
    fun launchOnUITryCatch(
        block: suspend CoroutineScope.() -> Unit,
        onError: (suspend CoroutineScope.(Throwable) -> Unit),
        retry: Boolean = false
    )
    companion object Factory {
        fun create(): CoroutinesManager = DefaultCoroutinesManager()
    }
}
