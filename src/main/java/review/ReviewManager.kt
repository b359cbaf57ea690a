package review

import androidx.lifecycle.MutableLiveData
import app.json.JsonAdapterProvider
import app.support.ErrorReporter
import app.support.PreferenceStore
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.squareup.moshi.JsonDataException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ReviewManager(private val preferences: PreferenceStore) {
    companion object {
        // Wait for a minute on the initial attempt
        private const val firstDelaySeconds = 60L

        // Wait 3 minutes when retrying
        private const val retryDelaySeconds = 180L
    }

    val reviewState = MutableLiveData(false)

    private val scheduled = AtomicBoolean(false)

    private var reviewSubscription: Disposable? = null

    // Reads a stored value of the given type, falling back to the default when missing or unreadable
    private inline fun <reified T : Any> PreferenceStore.getOrDefault(key: String, default: T): T {
        var stored: Any? = null
        if (sharedPreferences.contains(key)) {
            // A reified primitive such as Int resolves to its boxed class, hence the
            // javaObjectType comparisons.
            when (T::class.java) {
                String::class.java -> stored = sharedPreferences.getString(key, null) as? T
                Int::class.javaObjectType -> stored = sharedPreferences.getInt(key, -1) as? T
                Long::class.javaObjectType -> stored = sharedPreferences.getLong(key, -1L) as? T
                Float::class.javaObjectType -> stored = sharedPreferences.getFloat(key, -1.0f) as? T
                Boolean::class.javaObjectType -> stored = sharedPreferences.getBoolean(key, false) as? T
                Set::class.java -> stored = sharedPreferences.getStringSet(key, null) as? T
                else -> try {
                    val json = sharedPreferences.getString(key, null)
                    if (json != null) {
                        val parsed = JsonAdapterProvider.moshi.adapter(T::class.java).fromJson(json)
                        if (parsed != null) {
                            stored = parsed
                        }
                    }
                } catch (e: JsonDataException) {
                    // Unparsable values fall back to the default
                } catch (e: Throwable) {
                    // Any failure other than bad JSON data is rethrown as IllegalArgumentException
                    // without the original cause.
                    throw IllegalArgumentException()
                }
            }
        }
        return (stored ?: default) as T
    }

    private fun readAppOpenCount(): Int {
        // The default of 1 applies only if the key is missing; onAppOpened writes it before
        // reading, so the first open reads 1.
        return preferences.getOrDefault<Int>("APP_OPEN_COUNT", default = 1)
    }

    private fun hasReviewCompleted(): Boolean {
        return preferences.getOrDefault<Boolean>("HAS_REVIEW_COMPLETED", default = false)
    }

    private fun scheduleReview(delaySeconds: Long) {
        // Prevent a review from being scheduled again, if there is still one pending
        if (scheduled.getAndSet(true)) {
            return
        }

        ErrorReporter.log("Review will be shown in $delaySeconds")

        reviewSubscription?.dispose()
        reviewSubscription = Single.timer(delaySeconds, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                // Marked before the state flips, so later requests in this period return early.
                preferences.put("HAS_REVIEW_SHOWN_THIS_PERIOD", true)
                reviewState.postValue(true)
            }, ReviewErrorLogger)
    }

    fun requestReview() {
        if (hasReviewCompleted()) {
            // Early out if we're never going to review again
            return
        }

        // Defaults to true, so nothing is scheduled until onAppOpened has opened a period.
        if (preferences.getOrDefault<Boolean>("HAS_REVIEW_SHOWN_THIS_PERIOD", default = true)) {
            // Early out if we already asked for a review this period
            return
        }

        scheduleReview(firstDelaySeconds)
    }

    fun onAppOpened() {
        // We allow re-triggering review, if this method gets called
        scheduled.set(false)
        reviewState.postValue(false)

        preferences.apply {
            val openCount = getOrDefault<Int>("APP_OPEN_COUNT", default = 0)
            put("APP_OPEN_COUNT", openCount + 1)
        }

        val currentOpenCount = readAppOpenCount()

        // On the 3rd and every 20th app open, a review may be asked for again
        val firstPeriodOpenCount = 3

        // Example: counts 3, 20, 40 and 60 open a new period; counts 4 to 19 do not.
        if (currentOpenCount == firstPeriodOpenCount || currentOpenCount % 20 == 0) {
            preferences.put("HAS_REVIEW_SHOWN_THIS_PERIOD", false)
        }
    }

    fun scheduleRetry() {
        if (hasReviewCompleted()) {
            return
        }

        // Unlike requestReview, a retry ignores whether a review was already shown this period.
        scheduleReview(retryDelaySeconds)
    }

    fun onAppClosed() {
        // scheduled is not reset here, so no review can be scheduled again until onAppOpened.
        reviewSubscription?.dispose()
    }
}
