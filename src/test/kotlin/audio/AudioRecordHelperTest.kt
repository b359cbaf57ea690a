/*
 * A Robolectric test of AudioRecordHelper with a microphone that accepts no sample rate, because
 * AudioRecord's native minimum buffer size query is shadowed to fail. With RECORD_AUDIO granted
 * and the status set to CREATED, the first start must succeed. The status must then fall to EMPTY
 * within the wait, and a second start must succeed as well.
 */
package audio

import android.Manifest
import android.media.AudioRecord
import app.permission.PermissionManager
import app.support.DistinctBehaviorSubjectBridge
import kotlinx.coroutines.Job
import kr.co.valrarix.flashbomb.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AudioRecordHelperTest.NoRateMicrophone::class])
class AudioRecordHelperTest {

    /** A microphone that takes no sample rate: every buffer size query fails. */
    @Implements(AudioRecord::class)
    class NoRateMicrophone {
        companion object {
            /**
             * Static, so that Robolectric matches it to the static native method it replaces.
             */
            @JvmStatic
            @Implementation
            fun native_get_min_buff_size(sampleRate: Int, channelCount: Int, format: Int) = AudioRecord.ERROR_BAD_VALUE
        }
    }

    @Test
    fun aMicrophoneWithNoUsableRateReportsEmptyAndCanStartAgain() {
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val status = DistinctBehaviorSubjectBridge<PermissionManager.InstanceState>()
        status.onNext(PermissionManager.InstanceState.CREATED)
        val helper = AudioRecordHelper(AppHost.app, status, Job(), 2048)

        assertTrue(helper.startRecording())
        // Waits up to 3000 for the helper to report EMPTY once every rate fails.
        AppHost.idleUntil(3000) { status.currentValue == PermissionManager.InstanceState.EMPTY }
        // Starting again after EMPTY must still succeed.
        assertTrue(helper.startRecording())
    }
}
