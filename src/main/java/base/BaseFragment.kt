package base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import kr.co.valrarix.basekit.ui.ServiceBoundFragment
import kr.co.valrarix.flashbomb.service.FlashBombService
import zenrador.TorrivoManager

/**
 * Binding fragment of the app's service: [service] is set while the service is bound to this
 * fragment (while its view is resumed), and [onServiceAttached] runs each time it is bound.
 * It is a page, never a dialog: its view goes into the container its host gives it.
 */
abstract class BaseFragment<B : ViewDataBinding> : ServiceBoundFragment<B, FlashBombService>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment shows a dialog for a fragment added without a container id, as
        // ViewPager2's FragmentStateAdapter adds its pages.
        showsDialog = false
    }

    var service: FlashBombService? = null
        private set

    override fun onServiceBound(service: FlashBombService) {
        this.service = service
        onServiceAttached(service)
        resumeService(service)
    }

    override fun unbindService() {
        stopService()
        service = null
    }

    open fun onServiceAttached(service: FlashBombService) {
    }

    fun inService(block: FlashBombService.() -> Unit) {
        service?.block()
    }

    fun inTorrivoController(block: TorrivoManager.() -> Unit) {
        service?.torrivoController?.block()
    }
}
