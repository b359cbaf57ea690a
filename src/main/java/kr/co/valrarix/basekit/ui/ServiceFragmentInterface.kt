/*
 * Keeps a second lifecycle, serviceLifecycleRegistry, that becomes CREATED and DESTROYED with the
 * fragment and is moved between RESUMED and CREATED by resumeService and stopService.
 * resumeService acts only while the view is resumed and stopService only once it is not.
 * serviceResumedFlag limits each transition and its callback to a single call.
 */
package kr.co.valrarix.basekit.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import services.PermissionService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Fragment contract for a bound service: [serviceLifecycleRegistry] follows the fragment and is
 * RESUMED only while the view is resumed and the service is available.
 */
interface ServiceFragmentInterface<S : PermissionService> : BaseFragmentInterface {
    val serviceResumedFlag: AtomicBoolean
    /**
     * Assigned in the fragment onCreate observer from observeLifecycle, so it must stay writable
     * and must not be read before then.
     */
    var serviceLifecycleRegistry: LifecycleRegistry

    fun onServiceBound(service: S)
    fun onServicePaused() {
    }

    fun onServiceResumed(service: S) {
    }

    fun unbindService()

    /**
     * Looked up from the host activity on every access; throws if that host is not a
     * ServiceBoundActivity.
     */
    val serviceManager: ServiceBoundActivity<S>
        get() = getBaseActivity() as? ServiceBoundActivity<S>
            ?: throw IllegalStateException("${javaClass.simpleName} should be used in same type ServiceBoundActivity!")

    val serviceLifecycleOwner: LifecycleOwner

    fun resumeService(service: S) {
        if (getResumedFlag().get() && serviceResumedFlag.compareAndSet(false, true)) {
            serviceLifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED)
            onServiceResumed(service)
        }
    }

    fun addServiceListener(block: (S) -> Unit) {
        serviceManager.inService(block)
    }

    fun detachFromService() {
        serviceManager.removeFragment(this)
    }

    fun attachToService() {
        serviceManager.addFragment(this)
    }

    override fun observeLifecycle() {
        getFragment().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                serviceLifecycleRegistry = LifecycleRegistry(serviceLifecycleOwner)
                serviceLifecycleRegistry.setCurrentState(Lifecycle.State.CREATED)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                serviceLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED)
            }
        })
        // After the registry exists: the view observers below read it through the view lifecycle owner.
        super.observeLifecycle()
    }

    /**
     * Has an effect only after the view resumed flag has been cleared, that is, after a view
     * pause.
     */
    fun stopService() {
        if (!getResumedFlag().get() && serviceResumedFlag.compareAndSet(true, false)) {
            serviceLifecycleRegistry.setCurrentState(Lifecycle.State.CREATED)
            onServicePaused()
        }
    }
}
