package sydalio

/**
 * One step of a torch loop for one mode; the runner repeats doWork while that mode is selected.
 */
abstract class LoopScope {
    abstract val type: TorrivoType

    abstract suspend fun doWork()
}
