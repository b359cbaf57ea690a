/*
 * A RecyclerView that takes every touch for itself and turns a tap on an icon into a visualizer
 * type change, passing other touches on to a ViewPager2. Both torrivoViewPager and service are
 * assigned from outside; while either is null, the step that needs it does nothing. Taps go
 * through a ServiceControlHandler that reads the service through its second lambda, so it sees the
 * current value, and taps are not handled while the service reports that it is playing.
 */
package kr.co.valrarix.flashbomb.main.home

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kr.co.valrarix.flashbomb.service.FlashBombService
import app.support.ErrorReporter
import app.ui.ServiceControlHandler

class TorrivoIconRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    var torrivoViewPager: ViewPager2? = null
    var service: FlashBombService? = null

    private val touchHandler =
        ServiceControlHandler({ _, ev ->
            val itemView = findChildViewUnder(ev.x, ev.y) ?: return@ServiceControlHandler
            // Items without a TorrivoType tag are ignored; the tag is set in
            // TorrivoIconAdapter.bindType.
            val torrivoType = itemView.tag as? TorrivoType ?: return@ServiceControlHandler

            // Selecting the current type again toggles its running state
            service?.torrivoController?.let { torrivoController ->
                val isSame = torrivoType == torrivoController.visualizerType
                // isSame is taken before the type changes. Cases: running with the same type gives
                // false, so it stops; stopped with the same type gives true, so it starts; a
                // different type keeps the current running state.
                torrivoController.setVisualizerType(torrivoType)
                torrivoController.setTorrivoStartStatus(torrivoController.isRunning() xor isSame)
            }

            itemView.performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
            )
        }, { service })

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // Returning true routes every gesture to onTouchEvent, so child views never receive
        // touches directly.
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            val isPlaying = service?.playingLiveData?.value == true

            if (!isPlaying && touchHandler.handleTouchEvent(this, event)) {
                return true
            }

            // Touches not handled here are forwarded to the pager's first child
            return torrivoViewPager?.children?.firstOrNull()?.onTouchEvent(event)
                ?: false
        } catch (iae: IllegalArgumentException) {
            ErrorReporter.reportThrowable(iae)
        }
        return false
    }
}
