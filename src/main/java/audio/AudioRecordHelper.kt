/*
 * Captures microphone audio on a maximum-priority coroutine thread and publishes each read buffer
 * as AudioData on audioDataSubject. startRecording and stopRecording share recordingFlag, an
 * AtomicBoolean whose compare-and-set lets only one transition win; the read loop runs while it
 * stays true. Recorder setup walks a list of sample rates for up to three passes. A missing
 * permission or a failed setup clears the flag and publishes EMPTY on statusSubject, while a
 * negative read tears the recorder down and restarts recording.
 */
package audio

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import app.permission.PermissionInstance
import app.permission.PermissionManager
import app.support.PublishSubjectBridge
import app.support.DistinctBehaviorSubjectBridge
import app.support.ElapsedClock
import app.support.ErrorReporter
import app.support.ExecutorCoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

// 录制音频数据
class AudioRecordHelper(
    val context: Context,
    private val statusSubject: DistinctBehaviorSubjectBridge<PermissionManager.InstanceState>,
    parentJob: Job,
    private val bufferSize: Int?
) : PermissionInstance {

    /**
     * Set by the recording coroutine once a recorder is created, and cleared to null by
     * stopAudioRecord.
     */
    private var audioRecord: AudioRecord? = null
    val audioDataSubject: PublishSubjectBridge<AudioData> = object : PublishSubjectBridge<AudioData>() {}
    /**
     * True from a successful startRecording until stopRecording, publishEmptyOnce or a read error
     * clears it.
     */
    private val recordingFlag = AtomicBoolean(false)
    private val scope = ExecutorCoroutineScope(parentJob) { runnable ->
        // 录制线程使用最高优先级
        Thread(runnable).apply { priority = Thread.MAX_PRIORITY }
    }

    /**
     * Unlike stopRecording, this also reports EMPTY status.
     */
    override fun stop() {
        stopRecording()
        statusSubject.onNext(PermissionManager.InstanceState.EMPTY)
    }

    fun startRecording(): Boolean {
        // A call made while recording is already on returns false without launching a second read
        // loop.
        if (!recordingFlag.compareAndSet(false, true)) {
            return false
        }
        ErrorReporter.log("Start audio recording...")
        scope.launch {
            // The permission check runs inside the coroutine, so startRecording has already
            // returned true even when it fails here.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED
            ) {
                publishEmptyOnce()
                return@launch
            }
            val audioRecordInfo = try {
                createRecordInfo(bufferSize)
            } catch (t: Throwable) {
                ErrorReporter.reportThrowable(t)
                publishEmptyOnce()
                return@launch
            }
            audioRecord = audioRecordInfo.audioRecord
            audioRecord?.startRecording() ?: return@launch
            // One array is reused for every read, so each published AudioData shares it and its
            // contents are overwritten by the next read.
            val buffer = ShortArray(audioRecordInfo.bufferSize)
            while (recordingFlag.get()) {
                audioRecord?.run {
                    val readSize = read(buffer, 0, audioRecordInfo.bufferSize)
                    if (readSize < 0) {
                        // 错误
                        recordingFlag.set(false)
                        try {
                            stopAudioRecord()
                        } catch (t: Throwable) {
                            ErrorReporter.reportThrowable(t)
                        }
                        // 重试
                        this@AudioRecordHelper.startRecording()
                        return@launch
                    } else {
                        audioDataSubject.onNext(
                            AudioData(
                                ElapsedClock.elapsedRealtimeMasked() - 20,
                                audioRecordInfo.sampleRate, audioRecordInfo.channelCount, buffer,
                                playingIndex = 0,
                                bufferingIndex = 0,
                                totalSize = 0
                            )
                        )
                    }
                }
            }
        }
        return true
    }

    /**
     * Recording could not start. The flag is cleared only if no stopRecording got there first, so
     * EMPTY is published once.
     */
    private fun publishEmptyOnce() {
        if (recordingFlag.compareAndSet(true, false)) {
            statusSubject.onNext(PermissionManager.InstanceState.EMPTY)
        }
    }

    fun stopRecording() {
        if (!recordingFlag.compareAndSet(true, false)) {
            return
        }
        // The release runs on the recording scope; the read loop sees the cleared flag and exits
        // after its current read.
        scope.launch {
            try {
                stopAudioRecord()
            } catch (t: Throwable) {
                ErrorReporter.reportThrowable(t)
            }
        }
    }

    private fun stopAudioRecord() {
        ErrorReporter.log("Stop audio recording...")
        audioRecord?.run {
            stop()
            release()
        }
        audioRecord = null
    }

    private data class AudioRecordInfo(
        val audioRecord: AudioRecord,
        val sampleRate: Int,
        val bufferSize: Int,
        val channelCount: Int
    )

    companion object {
        private val REQUIRED_PERMISSIONS = setOf(Manifest.permission.RECORD_AUDIO)
        /**
         * Rates are tried in this order, and the first one with a valid minimum buffer and an
         * initialized recorder is used.
         */
        private val SAMPLE_RATES = intArrayOf(16000, 22050, 11025, 44100, 8000)

        fun getRequiredPermissions(): Set<String> = REQUIRED_PERMISSIONS

        private fun logError(msg: String) {
            ErrorReporter.reportThrowable(IllegalStateException(msg))
        }

        private fun createRecordInfo(
            outBufferSize: Int?,
            tryCount: Int = 0
        ): AudioRecordInfo {
            for (rate in SAMPLE_RATES) {
                val bChannelConfig = AudioFormat.CHANNEL_IN_MONO
                val bAudioFormat = AudioFormat.ENCODING_PCM_16BIT

                // A negative result is an error code; that rate is logged and skipped.
                val bufferSize = AudioRecord.getMinBufferSize(rate, bChannelConfig, bAudioFormat)
                val info = "[SamplerRate: $rate] [TryCount $tryCount]"

                if (bufferSize < 0) {
                    logError("Failed get min buffer [Code $bufferSize] $info")
                } else {
                    val recorder = AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        rate,
                        bChannelConfig,
                        bAudioFormat,
                        bufferSize
                    )
                    if (recorder.state == AudioRecord.STATE_INITIALIZED) {
                        return AudioRecordInfo(
                            audioRecord = recorder,
                            sampleRate = rate,
                            // 默认使用50毫秒1次的速度回调
                            bufferSize = outBufferSize ?: (recorder.channelCount * rate / 20),
                            channelCount = recorder.channelCount
                        )
                    } else {
                        // A recorder that failed to initialize is released before the next rate is
                        // tried.
                        recorder.release()
                        logError("Wrong audio record state $info")
                    }
                }
            }
            // tryCount runs 0, 1 and 2, which is three full passes over the rates. The exception
            // is caught in startRecording, which then publishes EMPTY.
            if (tryCount == 2) {
                // 最多尝试3次
                throw IllegalStateException("Cannot create AudioRecord!!")
            }
            return createRecordInfo(outBufferSize, tryCount + 1)
        }
    }
}
