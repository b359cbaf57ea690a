// Stand-in for Firebase Remote Config (not served here): fetch reads the values that the server
// would send from stubs/resources/remote_config.json (at most once per minimum fetch interval),
// activate makes the fetched values the ones that the getters read. Each application (process)
// starts with nothing fetched.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseException
import java.util.concurrent.Executors
import org.json.JSONObject

class FirebaseRemoteConfig private constructor() {

    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "FirebaseRemoteConfig").apply { isDaemon = true }
    }

    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    private var fetched: Map<String, String>? = null
    private var fetchedAtMillis = 0L

    @Volatile
    private var active: Map<String, String> = emptyMap()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = inBackground {
        this.settings = settings
        null
    }

    fun fetchAndActivate(): Task<Boolean> = inBackground {
        fetch()
        activate()
    }

    fun getKeysByPrefix(prefix: String): Set<String> = active.keys.filterTo(sortedSetOf()) { it.startsWith(prefix) }

    /** A key without a value reads as the static default 0, as with the real SDK. */
    fun getLong(key: String): Long {
        val value = active[key] ?: return DEFAULT_VALUE_FOR_LONG
        return value.toLongOrNull() ?: throw IllegalArgumentException("[Value: $value] cannot be converted to a long.")
    }

    private fun fetch() {
        val now = System.currentTimeMillis()
        if (fetched != null && now - fetchedAtMillis < settings.minimumFetchIntervalInSeconds * 1000) return
        val text = FirebaseRemoteConfig::class.java.classLoader?.getResourceAsStream(VALUES)
            ?.use { it.readBytes().toString(Charsets.UTF_8) }
            ?: throw FirebaseException("The client had an error while calling the backend: no $VALUES")
        val json = JSONObject(text)
        fetched = json.keys().asSequence().associateWith { json.get(it).toString() }
        fetchedAtMillis = now
    }

    private fun <T> inBackground(work: () -> T): Task<T> {
        val source = TaskCompletionSource<T>()
        executor.execute {
            try {
                source.setResult(work())
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    /** False when the fetched values are already the active ones. */
    private fun activate(): Boolean {
        val values = fetched
        if (values == null || values === active) return false
        active = values
        return true
    }

    internal companion object {
        const val DEFAULT_VALUE_FOR_LONG = 0L
        private const val VALUES = "stubs/remote_config.json"

        private var owner: Any? = null
        private var current: FirebaseRemoteConfig? = null

        /** One per application: a new process (a new test under Robolectric) has fetched nothing yet. */
        val instance: FirebaseRemoteConfig
            @Synchronized get() {
                val application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null)
                if (current == null || owner !== application) {
                    owner = application
                    current = FirebaseRemoteConfig()
                }
                return current!!
            }
    }
}
