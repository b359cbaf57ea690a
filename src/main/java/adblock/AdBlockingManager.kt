/*
 * Tracks a free-swipe quota and a "daily use" pass earned by watching ads, and publishes both
 * states through BehaviorSubjects. createInstance fetches Remote Config and initialises TrueTime
 * in parallel before it constructs the manager, because both are read from the constructor onward.
 * recordAdWatched counts ads in preferences; once the Remote Config threshold is reached, it
 * stores an expiry one calendar day ahead and turns daily use on, and a timer on the io scheduler
 * turns it off again. While daily use is off, recordFreeSwipe raises a capped swipe count and sets
 * the blocked state at the limit; resetFreeSwipes clears both.
 */
package adblock

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import app.remoteconfig.RemoteConfigWrapper
import app.support.ErrorReporter
import app.support.PreferenceStore
import io.reactivex.rxkotlin.plusAssign
import com.instacart.library.truetime.TrueTime
import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class AdBlockingManager(
    private val preferences: PreferenceStore,
    private val remoteConfigManager: RemoteConfigWrapper
) {

    /**
     * Starts false. Only updateBlockedState sets it to true, and only resetFreeSwipes sets it back
     * to false.
     */
    private val blockedSubject = BehaviorSubject.createDefault(false)
    /**
     * True while the stored expiry lies in the future. Written by checkExpiry and expireDailyUse.
     */
    private val dailyUseSubject = BehaviorSubject.createDefault(false)
    private val disposables = CompositeDisposable()
    private val expiryScheduled = AtomicBoolean(false)
    /**
     * LATEST backpressure hands LiveData only the newest value when emissions outpace its
     * observer.
     */
    val dailyUseLiveData: LiveData<Boolean> = LiveDataReactiveStreams
        .fromPublisher(dailyUseSubject.toFlowable(BackpressureStrategy.LATEST))

    init {
        // Must run before updateBlockedState, which returns early when daily use is active.
        // TrueTime has to be initialised already, which createInstance waits for.
        checkExpiry(TrueTime.now().time, getExpireDate())
        updateBlockedState(SwipeState())
    }

    fun blocked(): BehaviorSubject<Boolean> = blockedSubject

    /**
     * @return true if daily use is still active
     */
    private fun checkExpiry(now: Long, expire: Long): Boolean {
        // For example, expire 10_000 and now 4_000 give diff 6_000, so a 6000 ms timer starts. A
        // missing key yields expire 0, so diff is negative and daily use is off.
        val diff = expire - now
        return if (diff > 0) {
            dailyUseSubject.onNext(true)
            startCountDown(diff)
            true
        } else {
            dailyUseSubject.onNext(false)
            false
        }
    }

    private fun updateBlockedState(swipeState: SwipeState) {
        val hasDaylyUse = dailyUseSubject.value

        // already has dayly use. nothing to do
        if (hasDaylyUse == true) return

        // The freeSwipeCount > 0 condition means a limit of 0 never blocks. With count 5 and limit
        // 5, the blocked state becomes true.
        if (swipeState.swipeCount >= swipeState.freeSwipeCount
            && swipeState.freeSwipeCount > 0
        ) {
            blockedSubject.onNext(true)
        }
    }

    private fun expireDailyUse() {
        ErrorReporter.log("Daily use has been expired")
        dailyUseSubject.onNext(false)
        // A later activation in this process arms its own timer.
        expiryScheduled.set(false)
    }

    private fun startCountDown(time: Long) {
        // Only the first call schedules a timer. Later calls on this instance return here until
        // that timer has fired.
        if (expiryScheduled.getAndSet(true)) return
        ErrorReporter.log("Daily use will be expired in $time")
        // The subscription is added to disposables.
        Single.timer(time, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { expireDailyUse() },
                { ErrorReporter.reportThrowable(it) }
            ).apply { disposables += this }
    }

    /**
     * Increment watched ad count.
     * If ad count reached the goal, update expire date.
     *
     * @return current ad count.
     */
    fun recordAdWatched(): Int {
        val current = getAdCount() + 1

        // With a need count of 3 and a stored count of 2, current is 3, so the expiry is written,
        // the count is reset and 0 is returned.
        if (current >= getAdNeedCount()) {
            val instant = TrueTime.now()
            // Adding one DAY_OF_MONTH keeps the wall-clock time in the default time zone, so
            // across a DST change the span is not exactly 24 hours.
            val calendar = Calendar.getInstance().apply {
                time = instant
                add(Calendar.DAY_OF_MONTH, 1)
            }
            preferences.put("DAILY_USE_EXPIRE_DATE", calendar.time.time)
            preferences.put("DAILY_USE_AD_COUNT", 0) // reset ad count

            // activate dayly use now
            checkExpiry(
                now = instant.time,
                expire = calendar.time.time
            )

            // ad count has been reset
            return 0
        }

        preferences.put("DAILY_USE_AD_COUNT", current)
        return current
    }

    /**
     * Increase swipe count. No effect if dayly use is active.
     */
    fun recordFreeSwipe() {
        if (dailyUseSubject.value == true) return

        // min caps the stored count at the limit; with limit 5, a count of 5 stays 5.
        SwipeState().apply {
            preferences.put(
                "FREE_USE_SWIPE_COUNT",
                min(swipeCount + 1, freeSwipeCount)
            )
        }
        // A fresh SwipeState re-reads the count instead of using the one captured above.
        updateBlockedState(SwipeState())
    }

    fun getAdCount(): Int {
        val sharedPreferences = preferences.sharedPreferences
        // A missing key counts as 0 ads.
        return if (sharedPreferences.contains("DAILY_USE_AD_COUNT")) {
            sharedPreferences.getInt("DAILY_USE_AD_COUNT", -1)
        } else {
            0
        }
    }

    fun getAdNeedCount(): Int {
        val remoteConfig = remoteConfigManager.remoteConfig
        // Any key that starts with this prefix counts as present. If none exists, the method
        // throws instead of returning a count.
        val value: Long? = if (remoteConfig.getKeysByPrefix("DAILY_USE_AD_NEED_COUNT").isEmpty()) {
            null
        } else {
            remoteConfig.getLong("DAILY_USE_AD_NEED_COUNT")
        }
        return (value
            ?: throw IllegalStateException("Couldn't get 'DAILY_USE_AD_NEED_COUNT' from Remote Config")).toInt()
    }

    fun getExpireDate(): Long {
        val sharedPreferences = preferences.sharedPreferences
        return if (sharedPreferences.contains("DAILY_USE_EXPIRE_DATE")) {
            sharedPreferences.getLong("DAILY_USE_EXPIRE_DATE", -1L)
        } else {
            0L
        }
    }

    /**
     * Reset swipes.
     */
    fun resetFreeSwipes() {
        blockedSubject.onNext(false)
        preferences.put("FREE_USE_SWIPE_COUNT", 0)
    }

    /**
     * [swipeCount] is the stored number of swipes used, [freeSwipeCount] the limit from Remote Config.
     */
    inner class SwipeState(
        val swipeCount: Int = preferences.sharedPreferences.let {
            if (it.contains("FREE_USE_SWIPE_COUNT")) it.getInt("FREE_USE_SWIPE_COUNT", -1) else 0
        },
        val freeSwipeCount: Int = remoteConfigManager.remoteConfig.let {
            // Throws when Remote Config lacks the key, so building a SwipeState in init or in
            // recordFreeSwipe fails in that case.
            if (it.getKeysByPrefix("FREE_USE_SWIPE_COUNT").isEmpty()) null else it.getLong("FREE_USE_SWIPE_COUNT")
        }?.toInt() ?: throw IllegalStateException("Couldn't get 'FREE_USE_SWIPE_COUNT' from Remote Config")
    )

    companion object {

        // Suspends until TrueTime initialisation has finished and skips it when TrueTime is
        // already initialised. A failure is logged and resumed as an exception, which propagates
        // out of createInstance.
        private suspend fun initTrueTime(context: Context): Unit = suspendCoroutine { continuation ->
            if (!TrueTime.isInitialized()) {
                try {
                    TrueTime.build()
                        .withNtpHost("time.google.com")
                        .withLoggingEnabled(true)
                        .withSharedPreferencesCache(context)
                        .withConnectionTimeout(5000)
                        .initialize()
                } catch (e: Throwable) {
                    ErrorReporter.logThrowable(e, "Exception on initializing true time")
                    continuation.resumeWithException(e)
                    // Returning here keeps the continuation from being resumed a second time.
                    return@suspendCoroutine
                }
            }
            continuation.resume(Unit)
        }

        suspend fun createInstance(
            context: Context,
            preferences: PreferenceStore
        ): AdBlockingManager = coroutineScope {
            // Both tasks run concurrently inside coroutineScope. If either fails, the other is
            // cancelled and the error is rethrown.
            val remoteConfig = async { RemoteConfigWrapper.fetch() }
            val trueTime = async { initTrueTime(context) }

            // awaitAll returns results in argument order, so index 0 holds the Remote Config
            // result.
            val remoteConfigManager = awaitAll(remoteConfig, trueTime)[0] as? RemoteConfigWrapper
                ?: throw IllegalStateException("Unknown Error While creating RemoteConfigManager")

            @Suppress("LocalVariableName")
            val _adBlockManager = AdBlockingManager(preferences, remoteConfigManager)

            _adBlockManager
        }
    }
}
