package app.tilt

data class TiltMovement(
    val intervalMilli: Int, // interval between samples in milliseconds
    val tiltDiff: TiltRotation,
    val currentTilt: TiltRotation
) {
    companion object {
        private val EMPTY = TiltMovement(0, TiltRotation.zero(), TiltRotation.zero())

        fun empty(): TiltMovement = EMPTY
    }

    /**
     * Angular speed in radians per millisecond
     */
    val speed: Float by lazy {
        // A change of 0.2 over 4 ms gives 0.05. With a zero interval, any change counts as the
        // maximum speed.
        if (intervalMilli > 0) tiltDiff.magnitude / intervalMilli
        else if (tiltDiff.magnitude > 0) Float.MAX_VALUE
        else 0f
    }
}
