/*
 * A fallback frame-rate listener that logs through ErrorReporter at most once per 3,000 clock
 * units and drops the updates in between.
 */
package app.render

import app.support.ErrorReporter
import app.support.ElapsedClock

internal class FpsLogger : FpsGlView.FpsListener {
    private var lastLogTime = 0

    override fun onFpsChanged(fps: Int) {
        if (ElapsedClock.elapsedRealtimeMasked() - lastLogTime >= 3_000) {
            ErrorReporter.log("Frame per second: $fps")
            lastLogTime = ElapsedClock.elapsedRealtimeMasked()
        }
    }
}
