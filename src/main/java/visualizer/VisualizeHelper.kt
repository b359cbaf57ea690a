/*
 * Runs a timed loop on a coroutine scope with two schedules. On one it passes the newest pushed
 * value to onUpdateData, and on the other it reports frame time to onUpdateView. The running flag
 * makes start and stop idempotent, and a per-run session id ends loops that were stopped or
 * replaced.
 */
package visualizer

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import app.support.ExecutorCoroutineScope
import app.support.ElapsedClock.elapsedRealtimeMasked

/**
 *  프레임 당 단위(60HZ->1초에 60번 실행)로 비동기 데이터 시각화 작업 수행
 */
class VisualizeHelper<T>(
    private val updatePeriodMilli: Int = 1000 / 60,
    var drawPeriodMilli: Int = 1000 / 60,
    private val onUpdateData: ((T?) -> Unit)? = null,
    private val onUpdateView: ((Int) -> Unit)? = null
) {

    companion object {
        /**
         * Slack in ms: a deadline within 3 ms of now counts as due.
         */
        private const val GAP = 3
    }

    private val scope: CoroutineScope = ExecutorCoroutineScope()
    private val running = AtomicBoolean(false)
    private var updateJob: Job? = null
    var sessionId: String? = null
        private set
    private var dataDeadline = 0
    private var viewDeadline = 0
    private var lastFrameTime = 0

    private val pendingData = AtomicReference<T?>()
    var data: T?
        get() = pendingData.get()
        set(value) = pendingData.set(value)
    private var shownData: T? = null

    fun stop() {
        if (!running.getAndSet(false)) return
        updateJob?.cancel()
        updateJob = null
        sessionId = null
    }

    fun start() {
        if (running.getAndSet(true)) return
        val sessionId = UUID.randomUUID().toString()
        this.sessionId = sessionId
        updateJob = scope.launch {
            // 이전 프레임 시각 저장
            lastFrameTime = elapsedRealtimeMasked()
            // The loop exits once stop clears sessionId or a restart sets a new one, even before
            // cancellation reaches it.
            while (sessionId == this@VisualizeHelper.sessionId) {
                yield()
                val now = elapsedRealtimeMasked()

                if (dataDeadline < now + GAP) {
                    // Taking and clearing the value means a tick with no new data passes null.
                    shownData = pendingData.getAndSet(null)
                    onUpdateData?.invoke(shownData)
                    dataDeadline = now + updatePeriodMilli
                }
                if (viewDeadline < now + GAP) {
                    onUpdateView?.invoke(elapsedRealtimeMasked() - lastFrameTime)
                    // 다음 프레임 시각 갱신
                    lastFrameTime = elapsedRealtimeMasked()
                    viewDeadline = now + drawPeriodMilli
                }
                // Sleeps until the sooner deadline, preferring data unless it falls 3 or more ms
                // after the view deadline. With both at now + 16, it waits for dataDeadline. A
                // deadline already past gives a non-positive delay, which returns at once.
                delay(
                    if (dataDeadline - GAP < viewDeadline) {
                        dataDeadline - elapsedRealtimeMasked()
                    } else {
                        viewDeadline - elapsedRealtimeMasked()
                    }.toLong()
                )
            }
        }
    }
}
