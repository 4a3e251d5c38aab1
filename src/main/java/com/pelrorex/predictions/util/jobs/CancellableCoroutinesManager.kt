/*
 * Sets the contract for launching guarded UI coroutines that can all be stopped later with
 * cancelAll(); Factory.create() returns CancellableCoroutinesManagerImpl.
 */
package com.pelrorex.predictions.util.jobs

import kotlinx.coroutines.CoroutineScope

interface CancellableCoroutinesManager {
    fun cancelAll()
    fun launchOnUITryCatch(
        tryBlock: suspend CoroutineScope.() -> Unit,
        catchBlock: (suspend CoroutineScope.(Throwable) -> Unit),
        retry: Boolean = false
    )
    companion object Factory {
        fun create(): CancellableCoroutinesManager = CancellableCoroutinesManagerImpl()
    }
}
