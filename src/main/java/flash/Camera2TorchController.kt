/*
 * Turns the flashlight on and off through CameraManager.setTorchMode for one camera ID. It acts
 * only while isEnabled is true and the shared status subject reads CREATED. The on/off flag
 * changes only after setTorchMode returns, so a repeated call in the same state does nothing.
 * Failures go to handleTorchError: access errors move the status to PENDING_RENEW, and bad-camera
 * or no-flash errors call the callback and move it to EMPTY. Every other error is rethrown. stop()
 * only publishes EMPTY and leaves the torch itself alone.
 */
package flash

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import app.permission.PermissionManager.InstanceState
import app.support.DistinctBehaviorSubjectBridge
import app.support.reportThrowable

class Camera2TorchController(
    private val statusSubject: DistinctBehaviorSubjectBridge<InstanceState>,
    private val cameraManager: CameraManager,
    private val cameraId: String,
    private val onCameraIdNotFoundError: () -> Unit
) : TorchController {

    override var isEnabled: Boolean = true

    private var torchOn = false

    override val isTorchOn: Boolean
        get() = torchOn

    override fun turnOff() {
        if (!isEnabled) return // Torch 사용이 제한된 경우 반드시 막아야 한다.
        // torchOn only tracks calls made through this object, so a torch change made elsewhere is
        // not seen by this check.
        if (statusSubject.currentValue == InstanceState.CREATED && isTorchOn) {
            runCatching {
                cameraManager.setTorchMode(cameraId, false)
                // The flag is set after setTorchMode, so a call that throws leaves it unchanged.
                torchOn = false
            }.onFailure {
                handleTorchError(it)
            }
        }
    }

    override fun turnOn() {
        if (!isEnabled) return // Torch 사용이 제한된 경우 반드시 막아야 한다.
        if (statusSubject.currentValue == InstanceState.CREATED && !isTorchOn) {
            runCatching {
                cameraManager.setTorchMode(cameraId, true)
                torchOn = true
            }.onFailure {
                handleTorchError(it)
            }
        }
    }

    override fun stop() {
        statusSubject.onNext(InstanceState.EMPTY)
    }

    private fun handleTorchError(throwable: Throwable) {
        when (throwable) {
            is CameraAccessException -> {
                // The status change is left to the shared subject's observers. This class keeps
                // its ID and flag unchanged.
                statusSubject.onNext(InstanceState.PENDING_RENEW)
            }
            is IllegalArgumentException -> {
                val badCameraIdMessages = listOf(
                    "not valid camera ID",
                    "has no flashlight",
                    "does not have a flash",
                    "doesn't have a flash"
                )
                // The error message is searched for each fragment as a substring. A null message
                // becomes an empty string, matches none, and so is rethrown.
                if (badCameraIdMessages.any(
                        throwable.message.orEmpty()::contains
                    )
                ) {
                    reportThrowable(throwable)
                    onCameraIdNotFoundError()
                    statusSubject.onNext(InstanceState.EMPTY)
                } else {
                    throw throwable
                }
            }
            else -> {
                throw throwable
            }
        }
    }
}
