package sydalio

import app.support.ElapsedClock

import app.support.ErrorReporter

import flash.TorchController

import lg.v0_2

import lg.w2_2

import mc.d_2

internal class TorrivoManager() {

    // Errors passed here need no handling
    private val ignoreError = d_2<Throwable> { }

    // Switches the torch off and signals the end of the beat with -1
    private fun turnOffAndResetBeat(tick: Long) {
        (torchController.torch() as TorchController?)?.turnOff()
        controller.beatCountFlow().b(-1)
    }

    private fun stopOnError(error: Throwable) {
        // Reports the error, then stops the effect with the default trackingTorrivo of true.
        ErrorReporter.logThrowable(error)
        controller.setTorrivoStartStatus(false)
    }

    inner class FastestScope : LoopScope() {
        override val type = TorrivoType.FASTEST
        override suspend fun doWork() {
            val startTime = ElapsedClock.elapsedRealtimeMasked()

            val torch = torchController.torch() as TorchController?
            if (torch != null && !torch.isTorchOn()) {
                (torchController.torch() as TorchController?)?.turnOn()
            } else {
                (torchController.torch() as TorchController?)?.turnOff()
            }
            val endTime = ElapsedClock.elapsedRealtimeMasked()
            // Waits out the rest of a 50 ms frame; if toggling took 12 ms, the wait is 38 ms.
            v0_2.a(50L - (endTime - startTime)) // 20fps
        }
    }

    private suspend fun runLoop(scope: LoopScope) {
        while (true) {
            // Checked before every step, so the loop ends once the controller switches to another
            // type.
            if (controller.currentType() != scope.type) break
            w2_2.a()
            scope.doWork()
        }
    }
}
