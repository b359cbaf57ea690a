/*
 * Runs a background service that drives flash effects from beat levels, sound and shake. onCreate
 * registers torch and audio-recorder holders with the permission manager. It then builds
 * zenrador.TorrivoManager from the tilt detector and a stream of recorded audio, and builds
 * sydalio.TorrivoManager from that controller and the torch provider, in that order. LiveData from
 * the controller feeds mode updates and notification rebuilds, while Rx toggles start and stop
 * recording and tilt detection. The notification buttons send PendingIntents back to this service,
 * which onStartCommand handles, and onDestroy stops playback before it releases the managers and
 * the coroutine thread.
 */
package kr.co.valrarix.flashbomb.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import audio.AudioRecordHelper

import app.background.BackgroundImageLoader

import services.PermissionService

import com.bumptech.glide.Glide

import flash.TorchController

import java.util.concurrent.Executors

import io.reactivex.Single

import io.reactivex.disposables.Disposable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher

import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.main.MainActivity

import app.permission.PermissionObservable
import app.permission.PermissionManager.InstanceHolder
import app.permission.PermissionManager.InstanceProvider
import app.permission.PermissionManager.InstanceState
import app.permission.PermissionManager.PermissionStatus

import sydalio.TorrivoType

import app.support.AppTerminateReceiver

import rx.bindToLifecycle

import zenrador.TorrivoManager

import app.tilt.TiltDetector

import app.support.DebugSettings
import app.support.LiveDataDisposable
import util.logDebug
import util.logError

class FlashBombService : PermissionService(), CoroutineScope {
    companion object

    /**
     * Set in onCreate, and left null when the TiltDetector constructor throws.
     */
    private var tiltDetector: TiltDetector? = null
    /**
     * Holds the current recording subscription. It is disposed on every sound toggle and in
     * onDestroy, so at most one recording start is pending at a time.
     */
    private var disposable: Disposable? = null
    /**
     * zenrador.TorrivoManager, which is also named controller here. It and the two properties
     * below are assigned in onCreate, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var torrivoController: TorrivoManager
    lateinit var backgroundImageLoader: BackgroundImageLoader
    lateinit var torrivoManager: sydalio.TorrivoManager

    val playingLiveData = MutableLiveData(false)

    private val channelName by lazy {
        getString(R.string.service_channel_background_play)
    }

    /**
     * The parent of this service's coroutine context. It is also handed to every AudioRecordHelper
     * built in onCreate, so recording work shares the same job.
     */
    private val job = Job()

    /**
     * A single thread, so coroutines launched in this scope run one at a time. scope reads this
     * while the object is being constructed, so the lazy is forced at once.
     */
    private val scheduler: ExecutorCoroutineDispatcher by lazy {
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }

    // Looks up the registered torch instance, requesting missing permissions first.
    val torchProvider: InstanceProvider<TorchController> by lazy {
        // get returns null when no holder is registered, or when the instance is still missing
        // after the permission update. The as? cast also yields null for an instance of another
        // type. shouldRequestPermission is passed straight to requestPermissions, so callers
        // decide whether the user may be prompted.
        val manager = permissionManager
        object : InstanceProvider<TorchController> {
            override fun get(shouldRequestPermission: Boolean): TorchController? {
                val holder = manager.instances[TorchController::class.java] ?: return null
                if (holder.instance == null) {
                    manager.requestPermissions(
                        holder.requiredPermissions,
                        shouldRequestPermission
                    )?.let {
                        manager.updateInstances(listOf(holder), it)
                    }
                }
                return holder.instance as? TorchController
            }
        }
    }

    /**
     * Combines the job and the single-thread dispatcher, and is served as coroutineContext.
     */
    private val scope: CoroutineContext = job + scheduler

    // Notification icon for each mode.
    private fun getModeIcon(type: TorrivoType) = when (type) {
        // The when has no else branch, so adding a TorrivoType constant fails to compile here
        // until it gets an icon. BEAT and FASTEST share one icon.
        TorrivoType.TURN_ON -> 2131231008
        TorrivoType.BEAT, TorrivoType.FASTEST -> 2131231006
        TorrivoType.SINGLE -> 2131231013
        TorrivoType.SOUND -> 2131231012
        TorrivoType.SHAKE -> 2131231011
    }

    var active = true

    /**
     * Every observer is tied to the service lifecycle and ignores null values. Beat levels go to
     * torrivoManager.updateMode, and changes to running state or visualizer type rebuild the
     * notification so its text and buttons follow the controller.
     */
    private fun observeState() {
        val levelData = torrivoController.beatLevel
        val levelObserver = Observer<Int> {
            it?.let {
                torrivoManager.updateMode(it)
            }
        }
        levelData.observe(this, levelObserver)
        LiveDataDisposable(levelData, levelObserver)

        val playingData = torrivoController.runningLive
        val playingObserver = Observer<Boolean> {
            it?.let {
                updateNotification()
            }
        }
        playingData.observe(this, playingObserver)
        LiveDataDisposable(playingData, playingObserver)

        val modeItemData = torrivoController.visualizerTypeLive
        // This LiveData carries main.home.TorrivoType, which is not the sydalio.TorrivoType that
        // getModeIcon takes.
        val modeItemObserver = Observer<kr.co.valrarix.flashbomb.main.home.TorrivoType> {
            it?.let {
                updateNotification()
            }
        }
        modeItemData.observe(this, modeItemObserver)
        LiveDataDisposable(modeItemData, modeItemObserver)
    }

    /**
     * Both streams are bound to the service lifecycle, and their errors only reach logError, so a
     * failed toggle never crashes the service.
     */
    private fun subscribeToCommands() {
        torrivoController.soundActiveObservable
            .bindToLifecycle(this)
            .subscribe({ enabled: Boolean ->
                disposable?.dispose()

                val manager = permissionManager
                val holder = manager.instances[AudioRecordHelper::class.java]
                if (enabled) {
                    // Tries to create the recorder without prompting, then waits for the holder's
                    // state to reach CREATED. take(1) turns that into a single value. The provider
                    // it emits looks up the holder again on every get, so it always sees the
                    // instance that is registered now.
                    val audioRecordSingle: Single<InstanceProvider<AudioRecordHelper>> = if (holder != null) {
                        if (holder.instance == null) {
                            manager.requestPermissions(holder.requiredPermissions, false)?.let {
                                manager.updateInstances(listOf(holder), it)
                            }
                        }
                        Single.fromObservable(
                            holder.state
                                .filter { it == InstanceState.CREATED }
                                .doOnNext { logDebug("Wrapper on ready: $it") }
                                .take(1L)
                        ).map { state ->
                            logDebug("Single on ready: $state")
                            object : InstanceProvider<AudioRecordHelper> {
                                override fun get(shouldRequestPermission: Boolean): AudioRecordHelper? {
                                    val registered = manager.instances[AudioRecordHelper::class.java]
                                        ?: return null
                                    if (registered.instance == null) {
                                        manager.requestPermissions(
                                            registered.requiredPermissions,
                                            shouldRequestPermission
                                        )?.let {
                                            manager.updateInstances(listOf(registered), it)
                                        }
                                    }
                                    return registered.instance as? AudioRecordHelper
                                }
                            }
                        }
                    } else {
                        // When no holder is registered, the error goes to the logError handler of
                        // the subscription below and recording never starts.
                        Single.error(
                            IllegalStateException(
                                AudioRecordHelper::class.java.simpleName + " is not registered instance!"
                            )
                        )
                    }
                    // Starts recording once the provider is ready. If get still returns null,
                    // nothing happens.
                    disposable = PermissionObservable(AudioRecordHelper::class.java, audioRecordSingle)
                        .subscribe({ it.get()?.startRecording() }, { logError(it) })
                } else if (holder != null) {
                    // When sound is switched off, it still tries to build the instance without
                    // prompting, then stops it only if an AudioRecordHelper exists.
                    if (holder.instance == null) {
                        manager.requestPermissions(holder.requiredPermissions, false)?.let {
                            manager.updateInstances(listOf(holder), it)
                        }
                    }
                    (holder.instance as? AudioRecordHelper)?.stopRecording()
                }
            }, { logError(it) })

        torrivoController.shakeActiveObservable
            .bindToLifecycle(this)
            .subscribe({ enabled: Boolean ->
                if (enabled) {
                    // tiltDetector is null when TiltDetector could not be built, so shake
                    // toggles then do nothing.
                    tiltDetector?.start()
                } else {
                    tiltDetector?.stop()
                }
            }, { logError(it) })
    }

    /**
     * Launches MainActivity with the launcher action and category, so tapping the notification
     * behaves like tapping the app icon. From Android 12 on, PendingIntent needs an explicit
     * mutability flag, which is why FLAG_IMMUTABLE is chosen there.
     */
    private fun createMainActivityIntent(context: Context): PendingIntent {
        val pendingIntentFlag = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_IMMUTABLE
        }
        return Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK

            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
        }.let {
            PendingIntent.getActivity(context, 0, it, pendingIntentFlag)
        }
    }

    /**
     * Inflates the custom layout, wires its close and resume buttons back to this service, and
     * fills in the mode text and icons from the controller when it exists. The builder also gets
     * the brand color, the launcher small icon and the tap intent.
     */
    override fun onBuildNotification(builder: NotificationCompat.Builder) {
        RemoteViews(
            packageName,
            R.layout.background_service_notification_layout
        ).apply {
            builder.setContent(this)

            // Each Event has its own request code, so these two PendingIntents stay separate even
            // though they target the same service.
            setOnClickPendingIntent(R.id.closeButton, Event.CLOSE.createPendingIntent(this@FlashBombService))

            setOnClickPendingIntent(
                R.id.resumeButton,
                Event.MODE_RESUME.createPendingIntent(this@FlashBombService)
            )

            builder.setColor(
                ContextCompat.getColor(
                    this@FlashBombService,
                    R.color.colorPrimaryDark
                )
            )

            // onCreate assigns torrivoController late, after several other steps. Without this
            // check, building the notification before then would throw
            // UninitializedPropertyAccessException. In that case the mode text and icons stay as
            // the layout defaults.
            if (this@FlashBombService::torrivoController.isInitialized) {
                setTextViewText(
                    R.id.modeTextView,
                    getString(
                        R.string.notification_currently_playing_mode,
                        getString(torrivoController.visualizerType.nameId)
                    )
                )
                // The resume button shows one image while running and another while stopped. The
                // running observer calls updateNotification, which keeps it current.
                setImageViewResource(R.id.modeImageView, getModeIcon(torrivoController.currentType()))
                setImageViewResource(
                    R.id.resumeButton,
                    if (torrivoController.isRunning()) 2131231009
                    else 2131231010
                )
            }

            builder.setSmallIcon(R.mipmap.ic_launcher)
            builder.setContentIntent(createMainActivityIntent(this@FlashBombService))
        }
    }

    /**
     * Returns true only when the preference key exists and holds 51 or more. With no key, the
     * value is null and the result is false. A stored 50 also gives false.
     */
    private object LegacyCameraChecker : () -> Boolean {
        override fun invoke(): Boolean {
            val preferences = FlashBombApp
                .instance
                .preferences
            val safeCameraVersionCode: Int? =
                if (preferences.sharedPreferences.contains("CAMERA2_NOT_SUPPORTED_VERSION_CODE")) {
                    preferences.sharedPreferences.getInt("CAMERA2_NOT_SUPPORTED_VERSION_CODE", -1)
                } else {
                    null
                }
            return safeCameraVersionCode?.let { it >= 51 } ?: false
        }
    }

    /**
     * This writes 51 under the same key the checker reads. Once it runs, the checker returns true,
     * because 51 >= 51. The key and the threshold must stay in step with LegacyCameraChecker.
     */
    private object Camera2UnsupportedSaver : () -> Unit {
        override fun invoke() {
            FlashBombApp
                .instance
                .preferences
                .put("CAMERA2_NOT_SUPPORTED_VERSION_CODE", 51)
        }
    }

    /**
     * Registration into permissionManager comes first, because every provider and Single built
     * below looks the holders up by class.
     */
    override fun onCreate() {
        super.onCreate()

        with(permissionManager) {
            // 퍼미션 관리클래스에 등록하고 가져와서 사용하는 방식으로 한다.
            val torchPermissions = TorchController.CAMERA_PERMISSIONS

            val torchFactory = TorchController.createTorchProvider(
                context = this@FlashBombService,
                shouldUseLegacyCamera = LegacyCameraChecker,
                onCameraIdNotFoundError = Camera2UnsupportedSaver
            )

            val torchHolder = InstanceHolder(torchPermissions, torchFactory)
            // Only permissions with no status yet are marked PENDING, so a status that is already
            // recorded is kept.
            for (permission in torchHolder.requiredPermissions) {
                if (!statuses.containsKey(permission)) {
                    statuses[permission] = PermissionStatus.PENDING
                }
            }
            // The holder must be registered before torchProvider is first used, since get
            // returns null when no holder is found.
            instances[TorchController::class.java] = torchHolder
        }

        backgroundImageLoader = BackgroundImageLoader(
            Glide.with(applicationContext)
        )


        with(permissionManager) {
            val audioHolder = InstanceHolder(
                AudioRecordHelper.getRequiredPermissions()
            ) {
                // The factory receives the manager's argument as it and builds a recorder that
                // shares this service's job.
                AudioRecordHelper(this@FlashBombService, it, job, 2048)
            }
            for (permission in audioHolder.requiredPermissions) {
                if (!statuses.containsKey(permission)) {
                    statuses[permission] = PermissionStatus.PENDING
                }
            }
            instances[AudioRecordHelper::class.java] = audioHolder
        }

        // Any throwable leaves tiltDetector null, and shake toggling then does nothing.
        tiltDetector = try {
            TiltDetector(this@FlashBombService)
        } catch (throwable: Throwable) {
            // IllegalStateException and NullPointerException are not logged. Every other failure
            // is logged.
            if (throwable !is IllegalStateException && throwable !is NullPointerException) {
                logError(throwable)
            }
            null
        }

        val manager = permissionManager
        val holder = manager.instances[AudioRecordHelper::class.java]
        // This follows the same steps as the sound toggle in subscribeToCommands. This Single,
        // however, feeds the controller's audio data stream through flatMapInstance instead of
        // starting recording.
        val audioRecordSingle: Single<InstanceProvider<AudioRecordHelper>> = if (holder != null) {
            if (holder.instance == null) {
                manager.requestPermissions(holder.requiredPermissions, false)?.let {
                    manager.updateInstances(listOf(holder), it)
                }
            }
            Single.fromObservable(
                holder.state
                    .filter { it == InstanceState.CREATED }
                    .doOnNext { logDebug("Wrapper on ready: $it") }
                    .take(1L)
            ).map { state ->
                logDebug("Single on ready: $state")
                object : InstanceProvider<AudioRecordHelper> {
                    override fun get(shouldRequestPermission: Boolean): AudioRecordHelper? {
                        val registered = manager.instances[AudioRecordHelper::class.java]
                            ?: return null
                        if (registered.instance == null) {
                            manager.requestPermissions(
                                registered.requiredPermissions,
                                shouldRequestPermission
                            )?.let {
                                manager.updateInstances(listOf(registered), it)
                            }
                        }
                        return registered.instance as? AudioRecordHelper
                    }
                }
            }
        } else {
            Single.error(
                IllegalStateException(
                    AudioRecordHelper::class.java.simpleName + " is not registered instance!"
                )
            )
        }

        // The order matters. torrivoController needs tiltDetector and the audio request built
        // above. torrivoManager needs torrivoController. observeState and subscribeToCommands need
        // both.
        torrivoController = TorrivoManager(
            this@FlashBombService,
            tiltDetector,
            PermissionObservable(AudioRecordHelper::class.java, audioRecordSingle)
                .flatMapInstance { it.audioDataSubject }
        )

        torrivoManager = sydalio.TorrivoManager(
            this@FlashBombService,
            torrivoController,
            torchProvider
        )

        observeState()

        subscribeToCommands()

        // Ties the controller to the service lifecycle once everything it depends on is wired.
        torrivoController
            .bindLifecycle(this@FlashBombService)
    }

    override fun onDestroy() {
        // Playback is stopped while torrivoController and torrivoManager are still usable.
        // torrivoManager is released before the base class tears down.
        torrivoController.setTorrivoStartStatus(false)

        // Cancels any recording start that is still waiting for the recorder.
        disposable?.dispose()

        torrivoManager.release()
        // The loop has ended, so the service's own thread goes too.
        scheduler.close()

        super.onDestroy()

        // Debug settings are switched off whenever the service is destroyed.
        DebugSettings.setEnabled(false)

        stopSelf()
    }

    /**
     * requestCode sets each constant's PendingIntent apart, so the two buttons never overwrite
     * each other's extra.
     */
    enum class Event(private val requestCode: Int) {
        MODE_RESUME(100),
        CLOSE(200),
        ;

        fun createPendingIntent(context: Context): PendingIntent {
            val pendingIntentFlag = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_IMMUTABLE
            }
            return PendingIntent.getService(
                context,
                requestCode,
                Intent(context, FlashBombService::class.java)
                    .putExtra("EXTRA_NOTIFICATION_EVENT", this@Event),
                pendingIntentFlag
            )
        }
    }

    /**
     * Intents with no Event extra, including normal starts, skip the when and go straight to the
     * base class. MODE_RESUME flips the controller's running state, and CLOSE broadcasts app
     * termination.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        (intent?.getSerializableExtra("EXTRA_NOTIFICATION_EVENT") as? Event)?.let {
            when (it) {
                Event.CLOSE -> AppTerminateReceiver.send(this@FlashBombService)
                Event.MODE_RESUME -> if (torrivoController.isRunning()) {
                    torrivoController.setTorrivoStartStatus(false)
                } else {
                    torrivoController.setTorrivoStartStatus(true)
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override val coroutineContext: CoroutineContext
        get() = scope

    /**
     * The string is read from resources on first use and cached by the lazy.
     */
    override val notificationChannelName: String
        get() = channelName

}
