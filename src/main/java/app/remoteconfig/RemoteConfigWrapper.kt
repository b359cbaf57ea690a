/*
 * Fetches and activates Firebase Remote Config values from a coroutine and hands back a wrapper
 * around the shared Firebase.remoteConfig instance. The suspending fetch first builds settings
 * whose minimum fetch interval depends on the app environment. It then starts fetchAndActivate and
 * suspends until the task's success or failure listener resumes the continuation. Success yields a
 * new wrapper, and failure rethrows the task's exception to the caller.
 */
package app.remoteconfig

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import app.support.AppEnvironment
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class RemoteConfigWrapper(val remoteConfig: FirebaseRemoteConfig) {

    companion object {
        /**
         * Builder callback passed to remoteConfigSettings; it sets only the minimum fetch
         * interval.
         */
        private object SettingsConfigurator {
            fun applySettings(settingsBuilder: FirebaseRemoteConfigSettings.Builder) {
                // DEV gets 3 seconds, other environments 30 * 60 = 1,800 seconds; the value goes to
                // setMinimumFetchIntervalInSeconds.
                val interval = if ( AppEnvironment.environment === AppEnvironment.Environment.DEV)
                {
                    // 개발 환경에서는 페치 간격을 줄임
                    3L
                }
                else
                {
                    30 * 60L
                }

                settingsBuilder.setMinimumFetchIntervalInSeconds(interval)
            }
        }

        /**
         * Resumes the suspended fetch with a new wrapper and ignores the Boolean the task reports,
         * so callers get the wrapper whether or not activation changed any values.
         */
        private class FetchSuccessCallback(
            private val continuation: Continuation<RemoteConfigWrapper>
        ) {
            fun onSuccess(result: Boolean?) {
                continuation.resume(RemoteConfigWrapper(Firebase.remoteConfig))
            }
        }

        /**
         * Turns a failed fetch task into an exception thrown from the suspended fetch call.
         */
        private class FetchFailureCallback(
            private val continuation: Continuation<RemoteConfigWrapper>
        ) : OnFailureListener
        {
            override fun onFailure(it: Exception) {
                continuation.resumeWithException(it)
            }
        }

        /**
         * Adapts a plain function to OnSuccessListener so a method reference such as
         * FetchSuccessCallback::onSuccess can be registered on the task.
         */
        private class FunctionListener<T>(private val function: (T)->Unit) : OnSuccessListener<T> {
            override fun onSuccess(result: T) {
                function(result)
            }
        }

        /**
         * Each call applies the settings again and starts a new fetch; a Task completes either
         * with success or with failure, so only one listener resumes the continuation.
         */
        suspend fun fetch(): RemoteConfigWrapper = suspendCoroutine {
            continuation ->

            // 리모트 컨피그 설정 변경
            val settings = remoteConfigSettings(SettingsConfigurator::applySettings)
            Firebase.remoteConfig.setConfigSettingsAsync(settings)

            // 리모트 컨피그 가져오기 시도
            val fetchSuccessCallback = FetchSuccessCallback(continuation)
            val fetchFailureCallback = FetchFailureCallback(continuation)

            Firebase.remoteConfig
                .fetchAndActivate()
                .addOnSuccessListener(FunctionListener(fetchSuccessCallback::onSuccess))
                .addOnFailureListener(fetchFailureCallback)
        }
    }
}
