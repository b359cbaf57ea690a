/*
 * Lists the torch modes TorrivoManager runs, each tied to the analytics Effect it is tracked
 * under.
 */
package sydalio

import analytics.Effect

enum class TorrivoType(val trackingTorrivoName: Effect) {
    TURN_ON(Effect.TURN_ON),
    BEAT(Effect.BEAT),
    SINGLE(Effect.TOUCH),
    SOUND(Effect.SOUND),
    SHAKE(Effect.SHAKE),
    FASTEST(Effect.FASTEST);

    companion object {
        /**
         * Computed once on first use, since values() builds a new array on every call.
         */
        val count by lazy { values().size }
    }
}
