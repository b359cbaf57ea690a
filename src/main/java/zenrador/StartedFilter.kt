/*
 * Maps a start time to true unless it equals TorrivoManager.INVALID_START_TIME.
 */
package zenrador

import io.reactivex.functions.Function

object StartedFilter : Function<Int, Boolean> {
	override fun apply(t: Int): Boolean = isValidStartTime(t)

	fun isValidStartTime(startTime: Int): Boolean = startTime != TorrivoManager.INVALID_START_TIME
}
