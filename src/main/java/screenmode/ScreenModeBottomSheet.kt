/*
 * Bottom sheet that shows the screen-mode list and links it to the bound FlashBombService. The
 * adapter is built in onBindingCreated and set on the RecyclerView in onViewCreated, so the
 * binding callback must run first or the lateinit read throws. Resume attaches to the service and
 * records that the list was opened, and pause detaches. Service bind and unbind go to the
 * fragment's own lifecycle helpers and then to the adapter. Dismiss stores the current time as the
 * exit timestamp that the next adapter uses for new badges.
 */
package screenmode

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import navigation.findNavController
import app.binding.ScreenModeBindingBase
import kr.co.valrarix.basekit.ui.BaseBindingBottomSheetFragment
import kr.co.valrarix.basekit.ui.ServiceFragmentInterface
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.service.FlashBombService
import app.support.setDebouncedClickListener
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 화면모드 선택하는 BottomSheetDialog
 */
class ScreenModeBottomSheet : BaseBindingBottomSheetFragment<ScreenModeBindingBase>(), ServiceFragmentInterface<FlashBombService> {
    override val layoutId = R.layout.screen_mode_select_bottom_sheet_dialog

    override fun setupViews() {
        // The qualified super call runs the interface's observeLifecycle, not the base class
        // version.
        super<ServiceFragmentInterface>.observeLifecycle()
    }

    override fun onServiceBound(service: FlashBombService) {
        resumeService(service)
        modeAdapter.dispatchServiceBound(service)
    }

    override fun unbindService() {
        stopService()
        modeAdapter.dispatchUnbind()
    }

    override lateinit var serviceLifecycleRegistry: LifecycleRegistry

    /**
     * Lifecycle owner backed by the lateinit registry. Reading its lifecycle before
     * serviceLifecycleRegistry is assigned throws.
     */
    override val serviceLifecycleOwner: LifecycleOwner = LifecycleOwner { serviceLifecycleRegistry }

    private var serviceResumed = AtomicBoolean(false)
    override val serviceResumedFlag: AtomicBoolean get() {
        return serviceResumed
    }

    private lateinit var modeAdapter: ScreenModeAdapter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.modeRecyclerView.adapter = modeAdapter
        // Dismisses even after state has been saved, where a plain dismiss would throw.
        binding.closeImageView.setDebouncedClickListener { dismissAllowingStateLoss() }
    }

    override fun onBindingCreated(binding: ScreenModeBindingBase) {
        super.onBindingCreated(binding)
        modeAdapter = ScreenModeAdapter(requireContext(), ScreenModeNavigator(findNavController()))
    }

    override fun onViewResume() {
        super<BaseBindingBottomSheetFragment>.onViewResume()
        // Registers with the activity, which hands the service over through onServiceBound.
        attachToService()
        FlashBombApp.instance.preferences.put("DID_USER_OPENED_SCREEN_MODE_LIST", true)
    }

    override fun onViewPause() {
        super<BaseBindingBottomSheetFragment>.onViewPause()
        // Pairs with the attach in onViewResume, so each resumed period registers only once.
        detachFromService()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        FlashBombApp.instance.preferences.put("SCREEN_MODE_SELECT_EXIT_TIMESTAMP", Date().time)
    }
}
