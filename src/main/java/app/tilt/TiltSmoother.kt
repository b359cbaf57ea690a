/*
 * State lives in history, so results depend on call order and each stream needs its own instance.
 */
package app.tilt

import io.reactivex.functions.Function

/**
 * Maps each tilt movement to one measured against the average of the last ten movements.
 */
class TiltSmoother : Function<TiltMovement, TiltMovement> {
    private val history = mutableListOf<TiltMovement>()

    private fun averageOf(history: List<TiltMovement>, currentTilt: TiltRotation): TiltMovement {
        val size = history.size
        // With an empty history, as on the first call, the result is TiltMovement.empty().
        if (size <= 0) return TiltMovement.empty()

        val avgTilt = TiltRotation(
            yaw = history.fold(0f) { sum, movement -> sum + movement.currentTilt.yaw } / size,
            pitch = history.fold(0f) { sum, movement -> sum + movement.currentTilt.pitch } / size,
            roll = history.fold(0f) { sum, movement -> sum + movement.currentTilt.roll } / size
        )
        // This is an integer mean, so intervals of 10 and 15 give 12.
        val interval = history.sumBy { it.intervalMilli } / size
        return TiltMovement(interval, currentTilt.deltaFrom(avgTilt), currentTilt)
    }

    override fun apply(t: TiltMovement): TiltMovement {
        // The average is taken before t is added, so t is measured only against earlier movements,
        // and the oldest movement is dropped once there are more than ten.
        val averaged = averageOf(history, t.currentTilt)
        history.add(t)
        if (history.size > 10) history.removeAt(0)
        return averaged
    }
}
