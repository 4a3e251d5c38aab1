/*
 * Runs blocks as GlobalScope coroutines on Dispatchers.Main and records each Job until it
 * completes. cancelAll() can then cancel every Job still recorded. The jobs have no parent scope,
 * so this list is how the class reaches them.
 */
package com.pelrorex.predictions.util.jobs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class CancellableCoroutinesManagerImpl: CancellableCoroutinesManager {
    /**
     * The synchronized methods and the completion handlers all lock this same instance.
     */
    private val jobs = ArrayList<Job>()

    @Synchronized
    override fun cancelAll() {
        // If cancelling throws, the exception is printed and the jobs not yet reached stay
        // running.
        try {
            val size = jobs.size
            // Iterate backwards since jobs remove themselves from the list on completion.
            for (i in size - 1 downTo 0) {
                // If a cancelled job completes at once, its handler removes it on this thread,
                // because the monitor is reentrant. Only indices above i shift, so the loop stays
                // in range.
                jobs[i].cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    open fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        val job = GlobalScope.launch(Dispatchers.Main) {
            block()
        }
        jobs.add(job)
        // Finished jobs drop out of the tracked list.
        job.invokeOnCompletion {
            synchronized(this) { jobs.remove(job) }
        }
    }

    @Synchronized
    override fun launchOnUITryCatch(
        block: suspend CoroutineScope.() -> Unit,
        onError: (suspend CoroutineScope.(Throwable) -> Unit),
        retry: Boolean
    ) {
        // This wrapper runs as the tracked job, so cancelAll() cancels the coroutine that calls
        // TryCatchLauncher.
        launchOnUI {
            TryCatchLauncher.instance.launch(this, block, onError, retry)
        }
    }

}
