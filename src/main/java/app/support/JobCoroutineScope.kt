package app.support

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class JobCoroutineScope(parentJob: Job? = null) : CoroutineScope {
    /**
     * Built once per instance, so every coroutineContext read returns the same context.
     */
    private val context: CoroutineContext = SupervisorJob(parentJob).plus(Dispatchers.Main)

    override val coroutineContext: CoroutineContext = context
}
