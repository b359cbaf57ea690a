package snap

/**
 * An adapter that passes a bound service on to its holders for as long as the service is bound.
 */
interface ServiceAdapter<S> {
    fun dispatchServiceBound(service: S)

    fun dispatchUnbind()

    /**
     * A holder that gets the service once it is bound by its adapter (on its first binding when
     * the service is already there) and loses it when the service is unbound.
     */
    interface ServiceHolder<S> {
        fun onServiceBound(service: S)

        fun onUnbind()
    }
}
