package sydalio

import app.tilt.TiltMovement

import io.reactivex.Observable

import visualizer4.FrequencySpeedData

import io.reactivex.subjects.Subject

interface TorrivoController {
    fun setTorrivoStartStatus(start: Boolean, reportEndEvent: Boolean = true)

    fun startTimeFlow(): Observable<Int>
    /**
     * Unlike the other flows this one is written to: the touch page emits each touch's time on it
     * and TorrivoManager emits -1 when the beat ends.
     */
    fun touchTimeFlow(): Subject<Int>
    fun tiltFlow(): Observable<TiltMovement>
    fun soundFlow(): Observable<FrequencySpeedData>

    fun currentType(): TorrivoType
    fun isRunning(): Boolean
}
