/*
 * Drives the flash through the deprecated android.hardware.Camera API by swapping two prebuilt
 * parameter sets. Both sets use the smallest preview size and the highest fps range; one has torch
 * or on flash mode and the other has flash off. Construction applies the off set and attaches an
 * offscreen SurfaceTexture. The first turnOn starts the preview and a 10-second polling loop,
 * which stops the controller once the torch has been off long enough. stopCamera publishes a
 * status, cancels the loop, clears active and releases the camera and texture. After that, turnOn
 * and turnOff do nothing, so a new instance is needed.
 */
package flash

import android.graphics.SurfaceTexture
import android.hardware.Camera
import app.permission.PermissionManager.InstanceState
import app.support.DistinctBehaviorSubjectBridge
import app.support.ElapsedClock
import app.support.ExecutorCoroutineScope
import app.support.log
import app.support.logThrowable
import app.support.reportThrowable
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LegacyTorchController(
    private val statusSubject: DistinctBehaviorSubjectBridge<InstanceState>,
    private val camera: Camera
) : TorchController {

    override var isEnabled: Boolean = true

    private var torchOn = false
    override val isTorchOn: Boolean
        get() = torchOn

    /**
     * If the camera supports neither TORCH nor ON, onParameters keeps whatever flash mode the
     * camera reported.
     */
    private val onParameters: Camera.Parameters
    private val offParameters: Camera.Parameters

    private val scope = ExecutorCoroutineScope()
    /**
     * Cleared only by stopCamera. It gates turnOn and turnOff and ends the inactivity loop.
     */
    private val active = AtomicBoolean(true)
    private val previewTexture = SurfaceTexture(100)

    /**
     * Set only in turnOff, from the masked elapsed clock. The inactivity check measures idle time
     * from this value.
     */
    private var lastActiveTime: Int = 0
    private var startedPreview = false

    init {
        val parameters = camera.parameters
        val flashModeList = parameters.supportedFlashModes
        val onParameters = createParameters()

        if (flashModeList.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            onParameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH
        } else if (flashModeList.contains(Camera.Parameters.FLASH_MODE_ON)) {
            onParameters.flashMode = Camera.Parameters.FLASH_MODE_ON
        }

        this.onParameters = onParameters

        offParameters = createParameters()
        offParameters.flashMode = Camera.Parameters.FLASH_MODE_OFF

        // The off set is applied first so the flash starts dark. The texture gives startPreview a
        // surface without any visible view.
        camera.parameters = offParameters
        camera.setPreviewTexture(previewTexture)
    }

    private fun createParameters(): Camera.Parameters {
        val parameters = camera.parameters

        val sizeList = parameters.supportedPreviewSizes
        val size = selectPreviewSize(sizeList)
        parameters.setPreviewSize(size.width, size.height)

        val fpsList = parameters.supportedPreviewFpsRange
        val fps = selectFpsRange(fpsList)
        parameters.setPreviewFpsRange(fps[0], fps[1])
        return parameters
    }

    /**
     * Ranges are ordered by their minimum, then by their maximum. [30000,30000] beats
     * [15000,30000], and [7000,30000] beats [7000,24000]. An empty list throws.
     */
    private fun selectFpsRange(fpsList: List<IntArray>) =
        Collections.max(fpsList) { o1, o2 ->
            if (o1[0] == o2[0]) o1[1].compareTo(o2[1]) else o1[0].compareTo(o2[0])
        }

    /**
     * The size with the smallest width × height wins, e.g. 176×144 (25344) over 320×240 (76800).
     */
    private fun selectPreviewSize(sizeList: List<Camera.Size>) =
        Collections.min(sizeList) { o1, o2 ->
            (o1.width * o1.height).compareTo(o2.width * o2.height)
        }

    /**
     * Errors are logged, not rethrown, so stopCamera still goes on to release the texture.
     */
    private fun releaseCamera() =
        try {
            camera.setPreviewTexture(null)
            camera.stopPreview()
            camera.release()
        } catch (throwable: Throwable) {
            logThrowable(throwable)
        }

    override fun turnOff() {
        if (!isEnabled) return // Torch 사용이 제한된 경우 반드시 막아야 한다.
        if (!active.get()) return
        try {
            camera.parameters = offParameters
            lastActiveTime = ElapsedClock.elapsedRealtimeMasked()
            torchOn = false
        } catch (exception: RuntimeException) {
            reportThrowable(exception)
            // Any runtime failure while setting parameters ends this instance with PENDING_RENEW.
            stopCamera(true)
        }
    }

    override fun turnOn() {
        if (!isEnabled) return // Torch 사용이 제한된 경우 반드시 막아야 한다.
        if (!active.get()) return
        try {
            camera.parameters = onParameters
            // The preview and its polling loop are started once per instance.
            if (!startedPreview) {
                camera.startPreview()
                scheduleInactivityCheck()
                startedPreview = true
            }

            torchOn = true
        } catch (exception: RuntimeException) {
            reportThrowable(exception)
            stopCamera(true)
        }
    }

    fun stopCamera(pendingRenew: Boolean) {
        if (pendingRenew) {
            statusSubject.onNext(InstanceState.PENDING_RENEW)
        } else {
            statusSubject.onNext(InstanceState.EMPTY)
        }

        torchOn = false
        // Cancelling the scope ends a pending delay, so no further inactivity check runs after
        // release.
        scope.cancel()
        active.set(false)
        releaseCamera()
        previewTexture.release()
    }

    /**
     * 일정 시간 동안 토치를 사용하지 않으면 카메라를 해제하고, 그렇지 않으면 다시 확인을 예약한다.
     */
    private fun scheduleInactivityCheck() {
        scope.launch {
            delay(10000L)

            // && binds tighter than ||, so the test is "torch off and idle ≥ 8000" or "no longer
            // active". Off at 1000, checked at 12000: 11000 ≥ 8000, so it stops. While the torch
            // is on, the check just reschedules.
            if (!isTorchOn && ElapsedClock.elapsedRealtimeMasked() - lastActiveTime >= 8000 ||
                !active.get()
            ) {
                log("Camera Preview is deactivating by inactivity.")
                runCatching {
                    // stop() publishes EMPTY and releases the camera. A failure here is logged so
                    // the coroutine does not crash.
                    stop()
                }.onFailure {
                    logThrowable(it)
                }
                startedPreview = false
            } else {
                // Relaunches in the same scope, so polling repeats every 10 seconds until stop or
                // cancel.
                scheduleInactivityCheck()
            }
        }
    }

    override fun stop() {
        stopCamera(false)
    }
}
