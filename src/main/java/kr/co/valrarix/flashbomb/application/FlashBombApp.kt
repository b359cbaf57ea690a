/*
 * Sets up the app at process start: a persisted user id, the reward ad and review managers, and
 * Firebase reporting under that id. It then ties background work to activity lifecycle states.
 * CREATED runs startServices and TERMINATED runs stopServices. Together they open and close an
 * analytics session, add and remove the token listener, start and stop FlashBombService, and
 * register and unregister the terminate receiver. The companion exposes the running instance and
 * the current session to other code.
 */
package kr.co.valrarix.flashbomb.application

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.util.Date
import java.util.UUID
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.service.FlashBombService
import adblock.AdBlockingManager
import adblock.AdmobRewardAdManager
import review.ReviewManager
import app.support.AppTerminateHandler
import app.support.AppTerminateReceiver
import app.permission.PermissionGuard
import token.TokenRepository
import token.TokenListener
import breadcrumb.BreadcrumbDispatcher
import app.scheduling.TaskExecutors
import exception.ExceptionStore
import app.support.ActivityLifecycleTracker
import app.support.ErrorReporter
import app.support.NotificationChannelBuilder
import app.support.PreferenceStore
import analytics.AnalyticsEvent
import analytics.AnalyticsLogger
import kotlinx.coroutines.coroutineScope

class FlashBombApp : Application() {

    /**
     * 디바이스 당 유일하게 생성하는 식별자.
     */
    lateinit var userId: String
    lateinit var rewardAdManager: AdmobRewardAdManager
    lateinit var reviewManager: ReviewManager

    lateinit var adBlockingManager: AdBlockingManager

    /**
     * Held only in memory through the getter and setter below, so it does not survive the process.
     */
    private var storedPushToken: String? = null
    private var terminateReceiver: AppTerminateReceiver? = null
    /**
     * The same handler is registered for lifecycle callbacks and handed to every
     * AppTerminateReceiver, so both share its state.
     */
    private val terminateHandler = AppTerminateHandler()

    /**
     * startTime is captured in epoch milliseconds at construction, and elapsedMillis is recomputed
     * on every read.
     */
    data class AppSession(val id: String, val startTime: Long = Date().time) {
        val elapsedMillis: Long get() = (Date()).time - startTime
    }

    val preferences: PreferenceStore by lazy {
        PreferenceStore(
            this,
            "default"
        )
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // On the first launch a random UUID is generated and saved under USER_ID. Later launches
        // reuse the stored value, so the id stays stable until the preferences are cleared.
        userId = preferences.get<String>("USER_ID") ?: UUID.randomUUID().toString().also {
            preferences.put("USER_ID", it)
        }

        rewardAdManager = AdmobRewardAdManager(this).also {
            it.cacheAd(R.string.ad_unit_id_torrivo_background)
            it.cacheAd(R.string.ad_unit_id_torrivo_main_swipe)
        }
        reviewManager = ReviewManager(preferences)

        // The same id goes to Crashlytics and Analytics, so crash reports and events can be
        // matched.
        FirebaseCrashlytics.getInstance()
            .setUserId(userId)

        Firebase.analytics
            .setUserId(userId)

        Firebase.crashlytics
            .setCrashlyticsCollectionEnabled(true)

        ErrorReporter.setErrorHandler(::reportException)
        ErrorReporter.log("Local User ID: $userId")

        registerActivityLifecycleCallbacks(ActivityLifecycleTracker {
            when (it) {
                ActivityLifecycleTracker.State.CREATED -> {
                    startServices()
                }
                ActivityLifecycleTracker.State.TERMINATED -> {
                    stopServices()
                }
                else -> {}
            }
        })
        registerActivityLifecycleCallbacks(PermissionGuard())
        registerActivityLifecycleCallbacks(terminateHandler)
    }

    private fun startSession() {
        currentSession = AppSession(UUID.randomUUID().toString())

        AnalyticsLogger.logEvent(AnalyticsEvent.SESSION_STARTED.toKey())
    }

    private fun endSession() {
        AnalyticsLogger.logEvent(AnalyticsEvent.SESSION_ENDED.toKey())

        currentSession = null
    }

    private fun startServices() {
        startSession()
        reviewManager.onAppOpened()

        // TokenListener is a single object, so the removal in stopServices detaches exactly this
        // registration.
        TokenRepository.tokenReference().addValueEventListener(TokenListener)
        BreadcrumbDispatcher.addBreadcrumbLogger(::logBreadcrumb)

        // From API 26 a background start needs startForegroundService, after which the service
        // must call startForeground promptly or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, FlashBombService::class.java))
        } else {
            startService(Intent(this, FlashBombService::class.java))
        }

        // Kept so stopServices can unregister the same receiver.
        terminateReceiver = AppTerminateReceiver(terminateHandler).register(this)

        // Notification channels exist only from API 26, which also matches the @RequiresApi on
        // createNotificationChannel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
    }

    private fun stopServices() {
        TaskExecutors.stop()
        endSession()

        TokenRepository.tokenReference().removeEventListener(TokenListener)

        stopService(Intent(this, FlashBombService::class.java))
        terminateReceiver?.unregister(this)

        reviewManager.onAppClosed()

        terminateHandler.setFinishOnResume(false)

        ExceptionStore.clearItems()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel id is fixed, so creating it again on each start updates the existing channel
        // instead of adding another.
        NotificationChannelBuilder(
            "kr.co.valrarix.common_notice",
            getString(R.string.notification_channel_common_notice)
        )
            .build()
            .also {
                notificationManager.createNotificationChannel(it)
            }
    }

    /**
     * Returns true once adBlockingManager is assigned, or false if createInstance throws. On false
     * the lateinit field stays unset, so reading it throws UninitializedPropertyAccessException;
     * callers should check the result first.
     */
    suspend fun initAdBlockingManager(): Boolean {
        return coroutineScope {
            return@coroutineScope try {
                adBlockingManager = AdBlockingManager.createInstance(this@FlashBombApp, preferences)
                true
            } catch(ex: Throwable) {
                ErrorReporter.logThrowable(ex, "Can't init ad blocking manager")
                false
            }
        }
    }

    fun getStoredPushToken(): String? {
        return storedPushToken
    }

    fun setStoredPushToken(value: String?) {
        storedPushToken = value
    }

    companion object {

        /**
         * Non-null only between startSession and endSession, and assignable only inside this
         * class.
         */
        var currentSession: AppSession? = null
            private set

        lateinit var instance: FlashBombApp

    }

}
