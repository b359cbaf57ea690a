package sydalio

import android.os.Handler
import android.os.Looper
import app.support.ElapsedClock

import app.support.ErrorReporter

import flash.TorchController

import kotlinx.coroutines.delay

import kotlinx.coroutines.yield

import io.reactivex.functions.Consumer

import app.permission.PermissionManager.InstanceProvider
import app.tilt.TiltMovement
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import visualizer4.FrequencySpeedData
import zenrador.StartedFilter

/**
 * Drives the torch for the controller's current mode while it runs, one loop at a time on the
 * given scope; stopped, the torch is off.
 */
class TorrivoManager(
    private val coroutineScope: CoroutineScope,
    private val controller: TorrivoController,
    private val torchController: InstanceProvider<TorchController>
) {

    // Errors passed here need no handling
    private val ignoreError = Consumer<Throwable> { }

    private val disposables = CompositeDisposable()

    @Volatile
    private var loopJob: Job? = null

    @Volatile
    private var beatPeriod: Long = beatPeriodOf(0)

    @Volatile
    private var lastBeat: Int = -1

    private val lastSound = AtomicReference<FrequencySpeedData?>()
    private val lastMovement = AtomicReference<TiltMovement?>()

    init {
        disposables += controller.startTimeFlow()
            .subscribe({ updateRunning(StartedFilter.isValidStartTime(it)) }, ignoreError)
        disposables += controller.touchTimeFlow().subscribe({ lastBeat = it }, ignoreError)
        disposables += controller.soundFlow().subscribe({ lastSound.set(it) }, ignoreError)
        disposables += controller.tiltFlow().subscribe({ lastMovement.set(it) }, ignoreError)
    }

    // The torch instance if the camera is granted, without asking for the permission.
    private fun InstanceProvider<TorchController>.torch(): TorchController? = get(false)

    // Switches the torch off and signals the end of the beat with -1
    private fun turnOffAndResetBeat() {
        torchController.torch()?.turnOff()
        controller.touchTimeFlow().onNext(-1)
    }

    private fun stopOnError(error: Throwable) {
        // Reports the error, then stops the effect with the default reportEndEvent of true.
        ErrorReporter.logThrowable(error)
        controller.setTorrivoStartStatus(false)
    }

    /**
     * Sets the BEAT period from the level chosen on the BEAT page: level 0 is the slowest beat,
     * BEAT_MAX_LEVEL the fastest.
     */
    fun updateMode(level: Int) {
        beatPeriod = beatPeriodOf(level)
    }

    /**
     * Each change of the running state ends the current loop first, so only one loop drives the
     * torch.
     */
    private fun updateRunning(running: Boolean) {
        val previous = loopJob
        loopJob = coroutineScope.launch {
            previous?.cancelAndJoin()
            if (running) runModes() else turnOffQuietly()
        }
    }

    private suspend fun runModes() {
        try {
            while (true) {
                runLoop(loopScopeOf(controller.currentType()))
                // The mode changed while running: the next mode starts with the torch off.
                torchController.torch()?.turnOff()
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            // The controller's state lives on the main thread, where the app's own calls come from.
            Handler(Looper.getMainLooper()).post { stopOnError(error) }
        }
    }

    private fun loopScopeOf(type: TorrivoType): LoopScope = when (type) {
        TorrivoType.TURN_ON -> TurnOnScope()
        TorrivoType.BEAT -> BeatScope()
        TorrivoType.SINGLE -> SingleScope()
        TorrivoType.SOUND -> SoundScope()
        TorrivoType.SHAKE -> ShakeScope()
        TorrivoType.FASTEST -> FastestScope()
    }

    fun release() {
        disposables.dispose()
        // Waits for the loop to end, so it cannot switch the torch on again after this.
        runBlocking { loopJob?.cancelAndJoin() }
        turnOffQuietly()
    }

    // Stopping must not fail: a torch error here is only reported.
    private fun turnOffQuietly() {
        runCatching { torchController.torch()?.turnOff() }.onFailure { ErrorReporter.logThrowable(it) }
    }

    private suspend fun flash() {
        torchController.torch()?.turnOn()
        delay(FLASH_MILLIS)
        torchController.torch()?.turnOff()
    }

    inner class TurnOnScope : LoopScope() {
        override val type = TorrivoType.TURN_ON
        override suspend fun doWork() {
            torchController.torch()?.turnOn()
            delay(IDLE_MILLIS)
        }
    }

    inner class BeatScope : LoopScope() {
        override val type = TorrivoType.BEAT
        override suspend fun doWork() {
            val startTime = ElapsedClock.elapsedRealtimeMasked()

            val torch = torchController.torch()
            if (torch != null && !torch.isTorchOn) torch.turnOn() else torch?.turnOff()
            val endTime = ElapsedClock.elapsedRealtimeMasked()
            // On for half the period and off for the other half.
            delay(beatPeriod / 2 - (endTime - startTime))
        }
    }

    inner class SingleScope : LoopScope() {
        override val type = TorrivoType.SINGLE

        // A touch beat from before this loop began is not flashed.
        private var handledBeat = lastBeat

        override suspend fun doWork() {
            val beat = lastBeat
            if (beat < 0 || beat == handledBeat) {
                delay(IDLE_MILLIS)
                return
            }
            handledBeat = beat
            torchController.torch()?.turnOn()
            delay(BEAT_FLASH_MILLIS)
            // A touch that came during the flash is kept for the next step.
            if (lastBeat == beat) turnOffAndResetBeat() else torchController.torch()?.turnOff()
        }
    }

    inner class SoundScope : LoopScope() {
        override val type = TorrivoType.SOUND

        init {
            lastSound.set(null)
        }

        override suspend fun doWork() {
            val data = lastSound.getAndSet(null)
            // The same floor under which the sound page spawns no lasers.
            if (data != null && sqrt(data.dispersionSpeed) > SOUND_MIN_SPEED) flash() else delay(IDLE_MILLIS)
        }
    }

    inner class ShakeScope : LoopScope() {
        override val type = TorrivoType.SHAKE

        init {
            lastMovement.set(null)
        }

        override suspend fun doWork() {
            val movement = lastMovement.getAndSet(null)
            if (movement != null && movement.tiltDiff.magnitude >= SHAKE_MIN_MAGNITUDE) flash() else delay(IDLE_MILLIS)
        }
    }

    inner class FastestScope : LoopScope() {
        override val type = TorrivoType.FASTEST
        override suspend fun doWork() {
            val startTime = ElapsedClock.elapsedRealtimeMasked()

            val torch = torchController.torch()
            if (torch != null && !torch.isTorchOn) {
                torchController.torch()?.turnOn()
            } else {
                torchController.torch()?.turnOff()
            }
            val endTime = ElapsedClock.elapsedRealtimeMasked()
            // Waits out the rest of a 50 ms frame; if toggling took 12 ms, the wait is 38 ms.
            delay(50L - (endTime - startTime)) // 20fps
        }
    }

    private suspend fun runLoop(scope: LoopScope) {
        while (true) {
            // Checked before every step, so the loop ends once the controller switches to another
            // type.
            if (controller.currentType() != scope.type) break
            yield()
            scope.doWork()
        }
    }

    companion object {
        // The last frame of the beat animation, which the BEAT page's period seek bar moves through.
        const val BEAT_MAX_LEVEL = 293
        const val BEAT_SLOWEST_PERIOD = 1000L
        const val BEAT_FASTEST_PERIOD = 200L

        const val BEAT_FLASH_MILLIS = 100L
        const val FLASH_MILLIS = 50L
        const val IDLE_MILLIS = 10L

        const val SOUND_MIN_SPEED = 0.1f
        const val SHAKE_MIN_MAGNITUDE = 0.1f

        private fun beatPeriodOf(level: Int): Long {
            val ratio = level.coerceIn(0, BEAT_MAX_LEVEL).toFloat() / BEAT_MAX_LEVEL
            return (BEAT_SLOWEST_PERIOD - (BEAT_SLOWEST_PERIOD - BEAT_FASTEST_PERIOD) * ratio).toLong()
        }
    }
}
