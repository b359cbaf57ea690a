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

    private var subscription: LiveDataDisposable<*>? = null

    override fun onServiceAttached(service: FlashBombService) {
        super.onServiceAttached(service)
        binding.setViewModel(service.dataSourceCenter)
        service.dataSourceCenter.startTime.keepActive()
        // The seek bar starts at 0 until startTime holds a value.
        binding.periodSeekBar.progress = service.dataSourceCenter.startTime.value ?: 0

        val owner = viewLifecycleOwner
        val runningLiveData = service.dataSourceCenter.runningLive
        val runningObserver = Observer<Boolean> { isRunning ->
            if (isRunning != null) {
                if (isRunning) {
                    binding.beatAnimationView.start()
                } else {
                    binding.beatAnimationView.stop()
                }
            }
        }
        runningLiveData.observe(owner, runningObserver)
        LiveDataDisposable(runningLiveData, runningObserver)

        // The previous startTime subscription is disposed before a new observer is added, so
        // attaching a service again does not stack observers.
        subscription?.dispose()
        val startTime = service.dataSourceCenter.startTime
        val startTimeObserver = Observer<Int> { newTime ->
            if (newTime == null) {
                return@Observer
            }
            // These equality checks skip redundant redraws and seek bar updates when the value
            // already matches.
            if (binding.beatAnimationView.frame != newTime) {
                binding.beatAnimationView.seekToFrame(newTime)
            }

            if (binding.periodSeekBar.progress != newTime) {
                binding.periodSeekBar.progress = newTime
            }
        }
        startTime.observe(this, startTimeObserver)
        subscription = LiveDataDisposable(startTime, startTimeObserver)
    }

    override fun onBindingCreated(binding: BeatVisualizerBinding) {
        super.onBindingCreated(binding)
        binding.periodSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags write back to startTime. Progress set by the startTime observer
                // arrives with fromUser false, so no update loop forms.
                if (fromUser) {
                    binding.beatAnimationView.seekToFrame(progress)
                    service?.dataSourceCenter?.startTime?.value = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                binding.beatAnimationView.stop()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Resume the beat after dragging only if the data source is still running.
                if (service?.dataSourceCenter?.isRunning() == true) {
                    binding.beatAnimationView.start()
                }
            }
        })
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean = TouchInterceptor.TouchHelper.dispatchToView(this, event, binding.periodSeekBar) { it.onTouchEvent(event); false }

    override fun onResume() {
        super.onResume()
        // On resume the animation is paused on the frame for the current startTime.
        binding.beatAnimationView.stop()
        service?.dataSourceCenter?.startTime?.value?.let { binding.beatAnimationView.seekToFrame(it) }
    }

    override val gradientView: View get() = binding.gradientImageView
}
