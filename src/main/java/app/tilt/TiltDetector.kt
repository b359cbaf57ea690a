/*
 * Turns accelerometer and magnetic field readings into yaw, pitch and roll, and publishes each
 * change between successive orientations as a TiltMovement through onNext. start and stop register
 * and unregister this listener, and the shared running flag makes a repeated call of either do
 * nothing. An event that passes the time gate updates the latest reading of its own sensor. Once
 * readings from both sensors exist, they yield an orientation that is compared with lastTilt.
 * Since stop clears lastTilt, the first good sample after a start only sets the baseline.
 */
package app.tilt

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import java.util.concurrent.atomic.AtomicBoolean
import app.support.ErrorReporter
import app.support.PublishSubjectBridge

/**
 * Detects tilt movement from the accelerometer and the magnetic field sensor.
 */
class TiltDetector(context: Context) :
    PublishSubjectBridge<TiltMovement>(), SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Construction throws if the device has no accelerometer or no magnetometer, because of the
     * non-null assertions.
     */
    private val accelerometer: Sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!!
    private val magnetometer: Sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)!!

    private val running = AtomicBoolean(false)
    private var lastAccel: FloatArray? = null
    private var lastMagnet: FloatArray? = null
    /**
     * This is advanced only after a successful rotation matrix, so both the 3 ms gate and the
     * published interval are measured from the last sample actually used.
     */
    private var lastSampleTime: Long = 0
    private var lastTilt: TiltRotation? = null

    private fun computeTilt(orientation: FloatArray) = TiltRotation(
        yaw = orientation[0],
        pitch = orientation[1],
        roll = orientation[2]
    )

    fun stop() {
        if (!running.getAndSet(false)) return
        ErrorReporter.log("Stop tilt detecting...")
        sensorManager.unregisterListener(this)
        lastTilt = null
    }

    fun start() {
        if (running.getAndSet(true)) return
        ErrorReporter.log("Start tilt detecting...")
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event ?: return

        val currTime = SystemClock.elapsedRealtime()
        val interval = currTime - lastSampleTime

        // Ignore events arriving less than 3 ms after the last processed sample
        if (interval < 3) return
        // An event dropped by the gate is lost entirely, because the gate runs before the reading
        // is stored.
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            lastAccel = event.values
        }
        if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            lastMagnet = event.values
        }

        val accel = lastAccel ?: return
        val magnet = lastMagnet ?: return
        val rotation = FloatArray(9)
        // When getRotationMatrix reports failure, the sample is skipped and neither lastTilt nor
        // lastSampleTime moves.
        if (SensorManager.getRotationMatrix(
                rotation, FloatArray(9), accel, magnet
            )
        ) {
            val orientation = FloatArray(3)
            SensorManager.getOrientation(rotation, orientation)
            val tilt = computeTilt(orientation)

            // Publishes the movement relative to the previous tilt, if there is one
            val prev = lastTilt
            if (prev != null) {
                TiltMovement(interval.toInt(), tilt.deltaFrom(prev), tilt).also(this::onNext)
            }
            lastTilt = tilt
            lastSampleTime = currTime
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    companion object
}
