/*
 * Turns screen touches into beats for the torrivo controller and runs the single visualizer view
 * only while the controller is running. Once the service attaches, touches on the view and
 * intercepted touches both go through handleTouchEvent. For each ACTION_DOWN, handleTouchEvent
 * pushes a masked elapsed time into the touch time flow, which the view subscribes to. A
 * DisplayModeObserver on the running LiveData switches the view on and off.
 */
package visualizer3

import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import app.binding.TouchVisualizerBinding
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import kr.co.valrarix.flashbomb.service.FlashBombService
import rx.bindToLifecycle
import app.ui.overlay.TouchInterceptor
import app.support.ElapsedClock
import app.support.LiveDataDisposable
import visualizer.VisualizerFragment

class TouchVisualizerFragment : VisualizerFragment<TouchVisualizerBinding>(),
    TouchInterceptor {

    override val layoutId = R.layout.torrivo_visualizer_touch_fragment

    override val visualizerType: TorrivoType = TorrivoType.SINGLE

    override val gradientView: View get() = binding.gradientImageView

    // Lets DisplayModeObserver reach the visualizer view of the protected binding
    internal val visualizeView get() = binding.singleVisualizeView

    override fun onServiceAttached(service : FlashBombService) {
        super.onServiceAttached(service)
        inTorrivoController {
            val touchTimeFlow = touchTimeFlow()
            binding.singleVisualizeView.setOnTouchListener { _, event ->
                handleTouchEvent(event)
            }

            // Binding to ON_STOP of the view lifecycle ends the subscription when the view stops,
            // not when the fragment is destroyed.
            touchTimeFlow.bindToLifecycle(viewLifecycleOwner, Lifecycle.Event.ON_STOP).subscribe(binding.singleVisualizeView)

            val runningLiveData = runningLive
            val displayModeObserver = DisplayModeObserver<Boolean>(this@TouchVisualizerFragment)
            runningLiveData.observe(viewLifecycleOwner, displayModeObserver)
            LiveDataDisposable(runningLiveData, displayModeObserver)
        }
    }

    /**
     * The lambda records the touch and answers false whether or not it counted as a beat.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean = TouchInterceptor.TouchHelper.dispatchToView(this, event, v) {
        handleTouchEvent(event)
        false
    }

    /**
     * Only ACTION_DOWN counts as a beat, and only while the torrivo controller is running; a missing
     * service or controller gives false.
     */
    private fun handleTouchEvent(event: MotionEvent): Boolean = service?.run {
        val center = torrivoController ?: return@run false
        if (!center.isRunning()) return@run false
        // Only the press edge emits a beat; moves and releases fall through to false.
        if (event.action == MotionEvent.ACTION_DOWN) {
            center.touchTimeFlow().onNext(ElapsedClock.elapsedRealtimeMasked())
            return@run true
        }
        false
    } ?: false

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the view on teardown even if the running flag never turned false.
        binding.singleVisualizeView.stop()
    }
}
