package base

import androidx.databinding.ViewDataBinding
import kr.co.valrarix.basekit.ui.ServiceBoundComponent
import kr.co.valrarix.flashbomb.service.FlashBombService
import zenrador.TorrivoManager

/**
 * [BaseFragment]'s counterpart on a plain fragment, for screens that are not visualizer pages:
 * the layout comes from [layoutRes], and the service is the one the activity holds.
 */
abstract class BaseServiceFragment<B : ViewDataBinding> : ServiceBoundComponent<B, FlashBombService>() {

    protected abstract val layoutRes: Int

    override val layoutId: Int
        get() = layoutRes

    override fun onServiceBound(service: FlashBombService) {
        onServiceAttached(service)
        resumeService(service)
    }

    override fun unbindService() {
        stopService()
    }

    open fun onServiceAttached(service: FlashBombService) {
    }

    fun inService(block: FlashBombService.() -> Unit) {
        getService()?.block()
    }

    fun inTorrivoController(block: TorrivoManager.() -> Unit) {
        getService()?.torrivoController?.block()
    }
}
