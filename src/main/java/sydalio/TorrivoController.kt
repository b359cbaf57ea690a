package sydalio

import app.tilt.TiltMovement

import io.reactivex.Observable

import visualizer4.FrequencySpeedData

import io.reactivex.subjects.Subject

interface TorrivoController {
    fun setTorrivoStartStatus(isRunning: Boolean, trackingTorrivo: Boolean = true)

    fun countFlow(): Observable<Int>
    /**
     * Unlike the other flows this one is written to: TorrivoManager emits -1 on it when the beat
     * ends.
     */
    fun beatCountFlow(): Subject<Int>
    fun eventFlow(): Observable<TiltMovement>
    fun stateFlow(): Observable<FrequencySpeedData>

    fun currentType(): TorrivoType
    fun isRunning(): Boolean
}
