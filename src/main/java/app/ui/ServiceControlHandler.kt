package app.ui

import android.view.MotionEvent
import android.view.View
import app.util.ViewUtils
import kr.co.valrarix.basekit.ui.CustomClickHandler
import kr.co.valrarix.flashbomb.service.FlashBombService
import sydalio.TorrivoType

/**
 * 屬性：
 *   1. 點擊
 *   2. 長按
 *   3. 長按結束
 * 行為：
 *   1. 切換最快狀態
 *   2. 恢復到切換最快時的狀態
 */
open class ServiceControlHandler(
    override val onClick: ((View, MotionEvent) -> Unit)?,
    private val serviceProvider: () -> FlashBombService?
) : CustomClickHandler() {

    /**
     * These hold the state from before a long press, to be restored when it ends. savedType stays
     * null until the first long press.
     */
    private var savedType: TorrivoType? = null
    private var savedRunning: Boolean = false

    override val onLongClick: ((View) -> Unit)
        get() = ::onFastestClick

    override val onLongClickEnd: ((View) -> Unit)
        get() = ::onRestoreClick

    open fun onRestoreClick(view: View) {
        val service = serviceProvider.invoke() ?: return
        // If no long press has saved a type yet, only the selection changes.
        savedType?.run {
            service.torrivoController.setTorrivoType(this)
            service.torrivoController.setTorrivoStartStatus(savedRunning, savedRunning)
        }
        ViewUtils.setSelected(view, true)
    }

    open fun onFastestClick(view: View) {
        val service = serviceProvider.invoke() ?: return
        // The type and running flag are saved before FASTEST is forced on, so the release can
        // restore both.
        savedType = service.torrivoController.currentType()
        service.torrivoController.setTorrivoType(TorrivoType.FASTEST)
        savedRunning = service.torrivoController.isRunning()
        service.torrivoController.setTorrivoStartStatus(true)
        ViewUtils.setSelected(view, false)
    }
}
