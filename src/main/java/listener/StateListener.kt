package listener

interface StateListener {
    fun onStarted(state: Int)
    fun onStopped(state: Int)
    fun onUpdated(state: Int)
    /**
     * Each callback receives a state value. onRangeChanged also carries a count.
     */
    fun onRangeChanged(state: Int, count: Int)
}
