/*
 * Holds yaw, pitch and roll in radians, with magnitude as their Euclidean norm: for example, (0.3,
 * 0.4, 0) gives 0.5.
 */
package app.tilt

import kotlin.math.pow
import kotlin.math.sqrt
import geometry.PointFs

/**
 * represents a rotation with angles in radians.
 * see [android.hardware.SensorManager.getOrientation]
 */
data class TiltRotation(
    val yaw: Float,
    val pitch: Float,
    val roll: Float
) {
    companion object {
        private val ZERO = TiltRotation(0f, 0f, 0f)

        fun zero(): TiltRotation = ZERO
    }


    val magnitude = sqrt(yaw.pow(2) + pitch.pow(2) + roll.pow(2))

    /**
     * The yaw difference is halved before the dead-zone call: yaw 0.3 against 0.1 passes 0.1 with
     * threshold 0.04.
     */
    fun deltaFrom(prev: TiltRotation) = TiltRotation(
        PointFs.deadZone((yaw - prev.yaw) * 0.5f, 0.04f),
        PointFs.deadZone(pitch - prev.pitch, 0.04f),
        PointFs.deadZone(roll - prev.roll, 0.04f)
    )


}
