package snap

/**
 * Binds a service to the holders that are attached to the window.
 */
interface ServiceBinder<S> {
    fun bindService(service: S)

    fun unbindService()

    /**
     * Gets the service while attached: on attach when a service is bound, or when the service is
     * bound while attached; [onDetach] on detach or unbind.
     */
    interface ServiceAttachable<S> {
        fun onServiceAttached(service: S)

        fun onDetach()
    }

    /**
     * Like [ServiceAttachable], as resume and pause of the service for the holder.
     */
    interface ServiceListener<S> {
        fun onServiceResumed(service: S)

        fun onServicePaused()
    }
}
