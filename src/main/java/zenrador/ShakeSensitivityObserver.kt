/*
 * Tracks a shake sensitivity as an Rx observer and scales tilt movements by it. Each new value
 * from onNext is saved to the app preferences unless it equals the current one. shakeTransform
 * multiplies the yaw, pitch and roll of each movement's tiltDiff by the current sensitivity.
 */
package zenrador

import app.tilt.TiltMovement
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import kr.co.valrarix.flashbomb.application.FlashBombApp

class ShakeSensitivityObserver : Observer<Float> {
	private var sensitivity: Float = 1.0f

	fun setShakeSensitivity(value: Float) {
		if (sensitivity != value) {
			FlashBombApp.instance.preferences.put("USER_SETTING_SHAKE_SENSITIVITY", value)
			sensitivity = value
		}
	}

	override fun onSubscribe(d: Disposable) {}

	override fun onNext(value: Float) = setShakeSensitivity(value)

	override fun onError(e: Throwable) {}

	override fun onComplete() {}


	private companion object {
		/**
		 * Returns copies, leaving the input movement unchanged, and keeps every field other than
		 * tiltDiff as it was.
		 */
		private fun transformShake(observer: ShakeSensitivityObserver, tiltMovement: TiltMovement): TiltMovement {
			val tiltDiff = tiltMovement.tiltDiff
			// All three axes share one factor; with sensitivity 2, yaw 0.1, pitch -0.3 and roll 0
			// become 0.2, -0.6 and 0.
			val newDiff = tiltDiff.copy(
					tiltDiff.yaw * observer.sensitivity,
					tiltDiff.pitch * observer.sensitivity,
					tiltDiff.roll * observer.sensitivity)
			return tiltMovement.copy(tiltDiff = newDiff)
		}
	}



	val shakeTransform = Function<TiltMovement, TiltMovement> { transformShake(this, it) }
}
