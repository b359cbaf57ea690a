/*
 * Builds the shared tilt and audio streams and tracks whether a session is running and which type
 * and visualizer are chosen. It logs analytics for session start and end. The start-time subject
 * is the single source of run state: INVALID_START_TIME means stopped, and any other value is the
 * start timestamp. runningObservable, runningLive and the three active streams are all derived
 * from it. The init block seeds the level subjects from preferences and marks the session stopped.
 * bindLifecycle then feeds the levels into the sensitivity observers, which rescale the tilt and
 * audio pipelines.
 */
package zenrador

import android.content.Context
import analytics.AnalyticsEvent
import analytics.AnalyticsLogger
import analytics.ParamKey
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import app.support.ElapsedClock
import app.support.reportLog
import app.tilt.TiltDetector
import app.tilt.TiltMovement
import app.tilt.TiltSmoother
import audio.AudioData
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.main.home.TorrivoType as TorrivoVisualizerType
import sydalio.TorrivoController
import sydalio.TorrivoDefaults
import sydalio.TorrivoType
import rx.bindToLifecycle
import settinglist.LevelType
import visualizer4.FrequencySpeedData
import visualizer4.SpectrumMapper
import visualizer4.SpeedAnalyzer
import visualizer4.VolumeCompensator

class TorrivoManager(context: Context, deviceTiltDetector: TiltDetector?,
                    audioRecordDataObservable: Observable<AudioData>) : TorrivoController {

	private val shakeSensitivity = ShakeSensitivityObserver()
	private val audioSensitivity = AudioSensitivityObserver()

	/**
	 * With no detector, the result is an empty observable, so tilt subscribers complete at once.
	 * share lets all subscribers use one upstream subscription.
	 */
	private val tiltObservable: Observable<TiltMovement> = deviceTiltDetector
			?.map(TiltSmoother())
			?.map(shakeSensitivity.shakeTransform)
			?.share()
			?: Observable.empty()
	/**
	 * The stages run in this order: spectrum mapping, sensitivity gain, volume compensation, then
	 * speed analysis. The gain is therefore applied before compensation.
	 */
	private val audioFlow: Observable<FrequencySpeedData> = audioRecordDataObservable
			.map(SpectrumMapper())
			.map(audioSensitivity.audioTransform)
			.map(VolumeCompensator(context))
			.map(SpeedAnalyzer())
			.share()
	/**
	 * Replays the latest touch time to new subscribers and is handed out directly, so callers can
	 * also emit into it.
	 */
	private val touchTimeSubject: BehaviorSubject<Int> = BehaviorSubject.create()

	/**
	 * Each level starts at its stored preference, or 1.0, from the init block. Values emitted
	 * after bindLifecycle change the matching sensitivity.
	 */
	val levelSubjects: Map<LevelType, BehaviorSubject<Float>> = mapOf(
			LevelType.SHAKE to BehaviorSubject.create(),
			LevelType.SOUND to BehaviorSubject.create()
	)

	private var torrivoTypeValue: TorrivoType = TorrivoDefaults.defaultType()

	override fun startTimeFlow(): Observable<Int> = startTimeObservable

	override fun soundFlow(): Observable<FrequencySpeedData> = audioFlow

	override fun currentType(): TorrivoType = torrivoTypeValue

	override fun touchTimeFlow(): BehaviorSubject<Int> = touchTimeSubject

	override fun tiltFlow(): Observable<TiltMovement> = tiltObservable

	/**
	 * A null LiveData value counts as not running.
	 */
	override fun isRunning(): Boolean = runningLive.value ?: false


	val beatLevel = MutableLiveData<Int>()
	val fastestLive = MutableLiveData(false)

	/**
	 * Nothing is logged when no session was started or when the start time is INVALID_START_TIME
	 * (-1). Duration is now minus start, so a start of 1000 and a current time of 4000 logs 3000.
	 */
	private fun reportTorrivoEnded() {
		val start = startTimeSubject.value
		if (start == null || start <= 0) return

		val duration = ElapsedClock.elapsedRealtimeMasked() - start
		AnalyticsLogger.logEvent(AnalyticsEvent.TORRIVO_ENDED.toKey()) {
			param(ParamKey.TORRIVO_NAME.toKey(), torrivoTypeValue.trackingTorrivoName.toKey())
			param(ParamKey.DURATION.toKey(), duration.toLong())
		}
	}

	private fun applyTorrivoType(value: TorrivoType) {
		this.torrivoTypeValue = value
		// fastestLive follows every type change, true only for FASTEST.
		fastestLive.value = (value == TorrivoType.FASTEST)
	}

	/**
	 * @param reportEndEvent : should report TorrivoEnded event
	 */
	override fun setTorrivoStartStatus(start: Boolean, reportEndEvent: Boolean) {
		// Starting logs the event and then emits the current time. Stopping may log the end event
		// first, while the start time is still readable, and then emits INVALID_START_TIME.
		if (start) {
			AnalyticsLogger.logEvent(AnalyticsEvent.TORRIVO_STARTED.toKey()) {
				param(ParamKey.TORRIVO_NAME.toKey(), torrivoTypeValue.trackingTorrivoName.toKey())
			}
			startTimeSubject.onNext(ElapsedClock.elapsedRealtimeMasked())
		} else {
			if (reportEndEvent) reportTorrivoEnded()
			startTimeSubject.onNext(INVALID_START_TIME)
		}
	}

	/**
	 * Declared before runningObservable and the active streams because property initializers run
	 * top to bottom.
	 */
	private val startTimeSubject = BehaviorSubject.create<Int>()
	private val startTimeObservable: Observable<Int> = startTimeSubject

	val runningObservable: Observable<Boolean> = startTimeObservable.map(StartedFilter)
	/**
	 * LATEST keeps only the newest run state if the LiveData side falls behind.
	 */
	val runningLive: LiveData<Boolean> = LiveDataReactiveStreams
			.fromPublisher(runningObservable.toFlowable(BackpressureStrategy.LATEST))

	var visualizerType: TorrivoVisualizerType = defaultVisualizerType
		private set

	val visualizerTypeLive = MutableLiveData(visualizerType)

	fun setTorrivoType(torrivoType: TorrivoType) {
		if (torrivoTypeValue != torrivoType) {
			// Reports under the outgoing type, because the report reads torrivoTypeValue.
			reportTorrivoEnded()
			applyTorrivoType(torrivoType)
		}
	}

	/**
	 * The log runs on every call, but an unchanged type does nothing else. A change reports the
	 * end under the old settings, then aligns the session type with the new visualizer's mode.
	 */
	fun setVisualizerType(torrivoVisualizerType: TorrivoVisualizerType) {
		reportLog("VisualizerType is Setting to " + torrivoVisualizerType)
		if (visualizerType != torrivoVisualizerType) {
			reportTorrivoEnded()
			visualizerType = torrivoVisualizerType
			visualizerTypeLive.value = torrivoVisualizerType

			if (torrivoTypeValue != torrivoVisualizerType.mode) {
				applyTorrivoType(torrivoVisualizerType.mode)
			}
		}
	}

	/**
	 * visualizerType is read only when a start time is emitted, so changing the visualizer alone
	 * emits nothing until the next start or stop.
	 */
	val soundActiveObservable: Observable<Boolean>
	= startTimeObservable.map { it != INVALID_START_TIME && visualizerType.mode == TorrivoType.SOUND }

	val shakeActiveObservable: Observable<Boolean>
			= startTimeObservable.map { it != INVALID_START_TIME && visualizerType.mode == TorrivoType.SHAKE }

	/**
	 * Whether the TURN_ON light is on: running with a TURN_ON visualizer type.
	 */
	val visualizerStream: Observable<Boolean>
			= startTimeObservable.map { it != INVALID_START_TIME && visualizerType.mode == TorrivoType.TURN_ON }

	/**
	 * The visualizer pages show their bottom gradient while running.
	 */
	val gradientVisibleLiveData: LiveData<Boolean>
		get() = runningLive


	/**
	 * Runs after all property initializers above, so the subjects already exist.
	 */
	init {
		for (entry in levelSubjects) {
			val preferences = FlashBombApp.instance.preferences.sharedPreferences
			val key = entry.key.prefKey()
			// Because of precedence, the else branch is null ?: 1.0f, so a missing key yields 1.0
			// and a stored key yields its saved value.
			val level: Float = if (preferences.contains(key))
				preferences.getFloat(key, -1f) else null ?: 1.0f
			entry.value.onNext(level)
		}
		// Seeds the stopped state so run-state streams and reportTorrivoEnded have a value from
		// the start.
		startTimeSubject.onNext(INVALID_START_TIME)
	}

	/**
	 * The subjects replay their current level, so each observer receives the stored level right
	 * away. Updates arrive on the main thread and stop with the lifecycle.
	 */
	fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
		levelSubjects[LevelType.SHAKE]
				?.bindToLifecycle(lifecycleOwner)
				?.observeOn(AndroidSchedulers.mainThread())
				?.subscribe(shakeSensitivity)
		levelSubjects[LevelType.SOUND]
				?.bindToLifecycle(lifecycleOwner)
				?.observeOn(AndroidSchedulers.mainThread())
				?.subscribe(audioSensitivity)
	}


	companion object {
		/**
		 * Used as the stopped marker, and it also fails the positive check in reportTorrivoEnded.
		 */
		const val INVALID_START_TIME = -1

		val defaultVisualizerType = TorrivoVisualizerType.SOUND
	}
}
