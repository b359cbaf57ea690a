/*
 * Tracks an audio sensitivity as an Rx observer and scales frequency arrays by it. Each new value
 * from onNext is saved to the app preferences and turned into a gain. audioTransform then
 * multiplies every element of each array it maps by that gain, so later arrays use whatever value
 * arrived most recently.
 */
package zenrador

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kotlin.math.pow

class AudioSensitivityObserver : Observer<Float> {
	private var sensitivity: Float = 1f
	private var gain: Float = 1f

	fun setAudioSensitivity(value: Float) {
		// An equal value returns early, so repeated emissions neither write preferences nor
		// recompute the gain.
		if (sensitivity != value) {
			FlashBombApp.instance.preferences.put("USER_SETTING_AUDIO_SENSITIVITY", value)
			sensitivity = value
			// The gain is the square of the sensitivity, so 0.5 gives 0.25 and 2 gives 4.
			gain = sensitivity.pow(2)
		}
	}

	override fun onSubscribe(d: Disposable) {}

	override fun onNext(value: Float) = setAudioSensitivity(value)

	override fun onError(e: Throwable) {}

	override fun onComplete() {}


	private companion object {
		private fun scaleAudio(observer: AudioSensitivityObserver, frequencies: FloatArray): FloatArray = frequencies.map { it * observer.gain }.toFloatArray()
	}



	val audioTransform = Function<FloatArray, FloatArray> { scaleAudio(this, it) }
}
