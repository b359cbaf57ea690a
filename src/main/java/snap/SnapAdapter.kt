/*
 * Passes a bound service to the holders through three optional callback interfaces. It tracks
 * holders that have ever been bound, held weakly, and holders now attached, held strongly.
 * bindService and unbindService forward to the dispatch methods, which store or clear the service
 * and replay it to every tracked holder. Each holder is cast at call time, so a holder that
 * implements none of the interfaces gets no callbacks.
 */
package snap

import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import java.util.WeakHashMap

/**
 * RecyclerView adapter that hands a bound service to its holders: [ServiceAdapter.ServiceHolder]s
 * from their first binding on, [ServiceBinder.ServiceAttachable]s and
 * [ServiceBinder.ServiceListener]s while attached to the window.
 */
abstract class SnapAdapter<S, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>(),
    ServiceAdapter<S>, ServiceBinder<S> {

    var service: S? = null
        private set

    /**
     * The keys are weak, so a holder nothing else references drops out without an explicit remove.
     */
    private val boundHolders: MutableSet<VH> = Collections.newSetFromMap(WeakHashMap())
    private val attachedHolders = mutableSetOf<VH>()

    /**
     * RecyclerView's default payload overload calls the two-argument onBindViewHolder, so
     * subclasses still bind there.
     */
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        // A holder met for the first time gets the service before it is bound to its position.
        if (boundHolders.add(holder)) {
            service?.let { holderOf(holder)?.onServiceBound(it) }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        attachedHolders.add(holder)
        service?.let { attach(holder, it) }
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        // Only holders recorded as attached are detached, and only while a service is set, so each
        // detach follows an attach.
        if (attachedHolders.remove(holder) && service != null) {
            detach(holder)
        }
    }

    override fun bindService(service: S) {
        dispatchServiceBound(service)
    }

    override fun unbindService() {
        dispatchUnbind()
    }

    override fun dispatchServiceBound(service: S) {
        // Binding again first unbinds, so holders get onUnbind and onDetach for the old service
        // before the new one arrives, even when it is the same service.
        if (this.service != null) {
            dispatchUnbind()
        }
        this.service = service
        // The sets are copied first so that callbacks changing them don't disturb the loop.
        boundHolders.toList().forEach { holderOf(it)?.onServiceBound(service) }
        attachedHolders.toList().forEach { attach(it, service) }
    }

    override fun dispatchUnbind() {
        // Unbinding with no service is a no-op, so repeated calls are harmless.
        if (service == null) return
        service = null
        boundHolders.toList().forEach { holderOf(it)?.onUnbind() }
        attachedHolders.toList().forEach { detach(it) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun holderOf(holder: VH) = holder as? ServiceAdapter.ServiceHolder<S>

    @Suppress("UNCHECKED_CAST")
    private fun attach(holder: VH, service: S) {
        (holder as? ServiceBinder.ServiceAttachable<S>)?.onServiceAttached(service)
        (holder as? ServiceBinder.ServiceListener<S>)?.onServiceResumed(service)
    }

    @Suppress("UNCHECKED_CAST")
    private fun detach(holder: VH) {
        (holder as? ServiceBinder.ServiceAttachable<S>)?.onDetach()
        (holder as? ServiceBinder.ServiceListener<S>)?.onServicePaused()
    }
}
