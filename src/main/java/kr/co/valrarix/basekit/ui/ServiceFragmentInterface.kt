package kr.co.valrarix.basekit.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import service.BaseService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Fragment contract for a bound service: [stateRegistry] follows the fragment and is
 * RESUMED only while the view is resumed and the service is available.
 */
interface ServiceFragmentInterface<S : BaseService> : BaseFragmentInterface {
    val serviceResumedFlag: AtomicBoolean
    var stateRegistry: LifecycleRegistry

    fun onServiceBound(service: S)
    fun onServicePaused() {
    }

    fun onServiceResumed(service: S) {
    }

    fun unbindService()

    val serviceManager: ServiceBoundActivity<S>
        get() = baseActivity as? ServiceBoundActivity<S>
            ?: throw IllegalStateException("${javaClass.simpleName} should be used in same type ServiceBindingActivity!")

    val serviceLifecycleOwner: LifecycleOwner

    fun resumeService(service: S) {
        // The service side resumes only while the view is resumed; the swap makes repeated calls
        // no-ops.
        if (resumedFlag.get() && serviceResumedFlag.compareAndSet(false, true)) {
            stateRegistry.setCurrentState(Lifecycle.State.RESUMED)
            onServiceResumed(service)
        }
    }

    fun addServiceListener(block: (S) -> Unit) {
        serviceManager.withService(block)
    }

    fun registerService() {
        serviceManager.removeFragment(this)
    }

    fun unregisterService() {
        serviceManager.addFragment(this)
    }

    override fun observeLifecycle() {
        super.observeLifecycle()
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // A new registry is built on every fragment onCreate, so observers of an earlier
                // one do not carry over.
                stateRegistry = LifecycleRegistry(serviceLifecycleOwner)
                stateRegistry.setCurrentState(Lifecycle.State.CREATED)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // DESTROYED is final; this registry cannot move to another state afterwards.
                stateRegistry.setCurrentState(Lifecycle.State.DESTROYED)
            }
        })
    }

    fun stopService() {
        // Runs only once the view has paused, and drops back to CREATED rather than DESTROYED, so
        // the service can resume again.
        if (!resumedFlag.get() && serviceResumedFlag.compareAndSet(true, false)) {
            stateRegistry.setCurrentState(Lifecycle.State.CREATED)
            onServicePaused()
        }
    }
}
