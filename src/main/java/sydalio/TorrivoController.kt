package sydalio

import app.tilt.TiltMovement

import jc.f_2

import visualizer4.FrequencySpeedData

import dd.c_2

internal interface TorrivoController {
    fun setTorrivoStartStatus(isRunning: Boolean, trackingTorrivo: Boolean = true)

    fun countFlow(): f_2<Int>
    /**
     * Unlike the other flows this one is written to: TorrivoManager emits -1 on it when the beat
     * ends.
     */
    fun beatCountFlow(): c_2<Int>
    fun eventFlow(): f_2<TiltMovement>
    fun stateFlow(): f_2<FrequencySpeedData>

    fun currentType(): TorrivoType
    fun isRunning(): Boolean
}
