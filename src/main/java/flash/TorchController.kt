/*
 * Declares the torch contract on top of PermissionInstance and a factory that picks an
 * implementation. The factory returns a function, and each call of it builds a new controller for
 * the given status subject. Camera2 is used on API 23 and above when a back-facing camera with a
 * flash exists. Otherwise, or when shouldUseLegacyCamera returns true, the old Camera API is
 * opened instead. Any failure while building yields null rather than an exception.
 */
package flash

import android.Manifest
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import app.permission.PermissionManager.InstanceState
import app.permission.PermissionInstance
import app.support.DistinctBehaviorSubjectBridge

interface TorchController : PermissionInstance {
    /**
     * When false, both implementations return early from turnOn and turnOff.
     */
    var isEnabled: Boolean

    /**
     * 토치 상태를 나타낸다.
     */
    val isTorchOn: Boolean

    /**
     * 토치를 끈다.
     */
    fun turnOff()

    /**
     * 토치를 켠다.
     */
    fun turnOn()

    /**
     * TorchController를 생성한다.
     */
    companion object TorchFactory {

        /**
         * 토치 제어를 위해 필요한 권한
         */
        val CAMERA_PERMISSIONS = setOf(
            Manifest.permission.CAMERA
        )

        // shouldUseLegacyCamera is read each time the returned function runs, not when the factory
        // is made.
        fun createTorchProvider(
            context: Context,
            shouldUseLegacyCamera: () -> Boolean,
            onCameraIdNotFoundError: () -> Unit
        ): (DistinctBehaviorSubjectBridge<InstanceState>) -> TorchController? = { statusSubject ->
            if (shouldUseLegacyCamera()) {
                buildLegacyController(statusSubject)
            } else {
                // A null from Camera2 (old API level, no service, no matching camera, or a thrown
                // error) falls back to the legacy camera.
                buildCamera2Controller(context, statusSubject, onCameraIdNotFoundError)
                    ?: buildLegacyController(statusSubject)
            }
        }

        /**
         * Camera2 API를 이용하는 TorchController 객체를 생성한다.
         */
        private fun buildCamera2Controller(
            context: Context,
            statusSubject: DistinctBehaviorSubjectBridge<InstanceState>,
            onCameraIdNotFoundError: () -> Unit
        ): Camera2TorchController? {
            // setTorchMode exists only from API 23 (M), so older devices skip straight to null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null

            return runCatching {
                val cameraManager =
                    context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager ?: return@runCatching null
                // The first camera that both has a flash and faces back is chosen. Front cameras
                // and flash-less cameras are skipped.
                val cameraId = cameraManager.cameraIdList.firstOrNull { currentCameraId ->
                    val characteristics = cameraManager.getCameraCharacteristics(currentCameraId)

                    // Comparing with == true treats a missing characteristic (null) as no flash.
                    characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true &&
                            characteristics.get(CameraCharacteristics.LENS_FACING) ==
                            CameraCharacteristics.LENS_FACING_BACK
                } ?: return@runCatching null

                Camera2TorchController(
                    statusSubject = statusSubject,
                    cameraManager = cameraManager,
                    cameraId = cameraId,
                    onCameraIdNotFoundError = onCameraIdNotFoundError
                )
            }.getOrNull()
        }

        /**
         * Camera API를 이용하는 TorchController 객체를 생성한다.
         */
        @Suppress("Deprecation")
        private fun buildLegacyController(statusSubject: DistinctBehaviorSubjectBridge<InstanceState>): TorchController? =
            runCatching {
                // Camera.open() throws when the camera is busy or absent, and runCatching turns
                // that into a null controller. A camera the controller fails on is released.
                val camera = android.hardware.Camera.open()
                runCatching { LegacyTorchController(statusSubject = statusSubject, camera = camera) }
                    .onFailure { camera?.release() }
                    .getOrThrow()
            }.getOrNull()

    }
}
