/*
 * A binding fragment that follows the service through ServiceFragmentInterface. It attaches to the
 * service when its view resumes and detaches when its view pauses. It reports
 * serviceLifecycleRegistry as its view lifecycle, so view-scoped observers follow the service
 * lifecycle.
 */
package kr.co.valrarix.basekit.ui

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import services.PermissionService
import java.util.concurrent.atomic.AtomicBoolean

abstract class ServiceBoundComponent<B: ViewDataBinding, S: PermissionService> : BaseBindingFragment<B>(), ServiceFragmentInterface<S> {

    override lateinit var serviceLifecycleRegistry: LifecycleRegistry

    override fun onViewResume() {
        attachToService()
    }

    /**
     * The registry is read on each getLifecycle call, not here, so it only has to be set before an
     * observer asks for it; otherwise the lateinit access throws.
     */
    private val serviceViewLifecycleOwner = LifecycleOwner { serviceLifecycleRegistry }

    override val serviceLifecycleOwner: LifecycleOwner
        get() = serviceViewLifecycleOwner

    override fun getViewLifecycleOwner(): LifecycleOwner {
        return serviceViewLifecycleOwner
    }

    override fun setupViews() {
        observeLifecycle()
    }

    override fun onViewPause() {
        detachFromService()
    }

    override val serviceResumedFlag = AtomicBoolean(false)

    fun withService(block: S.() -> Unit) {
        this.addServiceListener(block)
    }


    fun getService() = serviceManager.service
}
