/*
 * Shows the controller's beatLevel both as an animation frame and as seek bar progress, keeping
 * the two in step in both directions. runningLive starts and stops the animation.
 * onServiceAttached binds the view model and subscribes to both LiveData values. onBindingCreated
 * wires the seek bar, onResume pauses the animation on the current level's frame, and touches are
 * handed to the seek bar.
 */
package visualizer2

import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.Observer
import app.binding.BeatVisualizerBinding
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.home.TorrivoType
import kr.co.valrarix.flashbomb.service.FlashBombService
import livedata.keepActive
import app.ui.overlay.TouchInterceptor
import app.support.LiveDataDisposable
import visualizer.VisualizerFragment

class BeatVisualizerFragment :
    VisualizerFragment<BeatVisualizerBinding>(),
    TouchInterceptor {
    override val layoutId: Int = R.layout.torrivo_visualizer_beat_fragment
    override val visualizerType: TorrivoType = TorrivoType.BEAT

    /**
     * Holds the beatLevel subscription from the latest onServiceAttached, so the next call can
     * dispose it first.
     */
    private var subscription: LiveDataDisposable<*>? = null

    override fun onServiceAttached(service: FlashBombService) {
        super.onServiceAttached(service)
        binding.setViewModel(service.torrivoController)
        service.torrivoController.beatLevel.keepActive()
        // The seek bar starts at 0 until beatLevel holds a value.
        binding.periodSeekBar.progress = service.torrivoController.beatLevel.value ?: 0

        val owner = viewLifecycleOwner
        val runningLiveData = service.torrivoController.runningLive
        val runningObserver = Observer<Boolean> { isRunning ->
            if (isRunning != null) {
                if (isRunning) {
                    binding.beatAnimationView.start()
                } else {
                    binding.beatAnimationView.stop()
                }
            }
        }
        // runningLive is observed with the view's lifecycle owner, while beatLevel below is
        // observed with the fragment itself.
        runningLiveData.observe(owner, runningObserver)
        LiveDataDisposable(runningLiveData, runningObserver)

        // The previous beatLevel subscription is disposed before a new observer is added, so
        // attaching a service again does not stack observers.
        subscription?.dispose()
        val beatLevel = service.torrivoController.beatLevel
        val beatLevelObserver = Observer<Int> { level ->
            if (level == null) {
                return@Observer
            }
            // The animation seeks only when its frame differs from the level, so repeated equal
            // values do not seek again.
            if (binding.beatAnimationView.frame != level) {
                binding.beatAnimationView.seekToFrame(level)
            }

            if (binding.periodSeekBar.progress != level) {
                binding.periodSeekBar.progress = level
            }
        }
        beatLevel.observe(this, beatLevelObserver)
        subscription = LiveDataDisposable(beatLevel, beatLevelObserver)
    }

    override fun onBindingCreated(binding: BeatVisualizerBinding) {
        super.onBindingCreated(binding)
        binding.periodSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags write back to beatLevel. Progress set by the beatLevel observer
                // arrives with fromUser false, so no update loop forms.
                if (fromUser) {
                    binding.beatAnimationView.seekToFrame(progress)
                    // With no service attached, the safe calls skip the write, and only the
                    // animation frame moves.
                    service?.torrivoController?.beatLevel?.value = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                binding.beatAnimationView.stop()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The comparison with true keeps the animation stopped when there is no service or
                // controller.
                if (service?.torrivoController?.isRunning() == true) {
                    binding.beatAnimationView.start()
                }
            }
        })
    }

    /**
     * The lambda feeds the event to the seek bar's own touch handling and reports false.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean = TouchInterceptor.TouchHelper.dispatchToView(this, event, binding.periodSeekBar) { it.onTouchEvent(event); false }

    override fun onResume() {
        super.onResume()
        // On resume the animation is paused on the frame for the current beatLevel.
        binding.beatAnimationView.stop()
        // If there is no service or beatLevel has no value, the animation stays stopped on its
        // current frame.
        service?.torrivoController?.beatLevel?.value?.let { binding.beatAnimationView.seekToFrame(it) }
    }

    override val gradientView: View get() = binding.gradientImageView
}
