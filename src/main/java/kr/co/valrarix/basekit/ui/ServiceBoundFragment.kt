/*
 * A dialog-fragment version of ServiceBoundComponent. It attaches to the service on view resume,
 * detaches on view pause, and exposes serviceLifecycleRegistry as its view lifecycle.
 */
package kr.co.valrarix.basekit.ui

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import services.PermissionService
import java.util.concurrent.atomic.AtomicBoolean

abstract class ServiceBoundFragment<B : ViewDataBinding, S : PermissionService> : BaseBindingDialogFragment<B>(), ServiceFragmentInterface<S> {

    override lateinit var serviceLifecycleRegistry: LifecycleRegistry

    override fun onViewResume() {
        attachToService()
    }

    /**
     * The registry is read on each getLifecycle call, so it must be assigned before any observer
     * asks for it, or the lateinit access throws.
     */
    private val serviceViewLifecycleOwner = LifecycleOwner { serviceLifecycleRegistry }

    override val serviceLifecycleOwner: LifecycleOwner
        get() = serviceViewLifecycleOwner

    override val serviceResumedFlag = AtomicBoolean(false)

    fun withServiceBlock(block: S.() -> Unit) {
        this.addServiceListener(block)
    }

    override fun getViewLifecycleOwner(): LifecycleOwner {
        return serviceViewLifecycleOwner
    }

    override fun setupViews() {
        observeLifecycle()
    }

    override fun onViewPause() {
        detachFromService()
    }

}
