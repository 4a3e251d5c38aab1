package com.pelrorex.predictions.util.jobs

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a block in the caller's coroutine and hands a failure to onError instead of the scope. A
 * cancelled job stays cancelled and reports nothing. With retry, a failed block runs once more
 * before onError is called.
 */
object TryCatchLauncher {
    val instance get() = this

    suspend fun launch(
        scope: CoroutineScope,
        block: suspend CoroutineScope.() -> Unit,
        onError: suspend CoroutineScope.(Throwable) -> Unit,
        retry: Boolean
    ) {
        try {
            scope.block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            if (retry) launch(scope, block, onError, false) else scope.onError(e)
        }
    }
}
