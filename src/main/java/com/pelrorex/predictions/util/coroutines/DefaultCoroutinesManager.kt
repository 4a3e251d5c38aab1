/*
 * Launches each block as its own coroutine on Dispatchers.Main and keeps its Job in a list until
 * the job completes. The try/catch variant calls TryCatchLauncher inside that coroutine.
 */
package com.pelrorex.predictions.util.coroutines

import com.pelrorex.predictions.util.jobs.TryCatchLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class DefaultCoroutinesManager : CoroutinesManager {
    private val jobs = ArrayList<Job>()

    @Synchronized
    open fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        val job = CoroutineScope(Dispatchers.Main).launch {
            block()
        }
        jobs.add(job)
        // Finished jobs drop out of the tracked list.
        job.invokeOnCompletion {
            // Here this is the manager, so removing the job takes the same lock as the
            // synchronized methods.
            synchronized(this) { jobs.remove(job) }
        }
    }

    @Synchronized
    override fun launchOnUITryCatch(
        block: suspend CoroutineScope.() -> Unit,
        onError: (suspend CoroutineScope.(Throwable) -> Unit),
        retry: Boolean
    ) {
        launchOnUI {
            TryCatchLauncher.instance.launch(this, block, onError, retry)
        }
    }

}
