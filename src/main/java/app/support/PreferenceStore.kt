/*
 * Wraps a private SharedPreferences file with generic reads and a single put that picks the
 * storage call from the value's runtime type. Null removes the key, and strings and primitives use
 * their own setters. Sets whose elements are all strings are stored as string sets. Anything else
 * is stored as Moshi JSON.
 */
package app.support

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.json.JsonAdapterProvider
import java.lang.reflect.Type

class PreferenceStore(
    context: Context,
    name: String
) {

    /**
     * Using applicationContext means the store keeps no reference to an activity.
     */
    val sharedPreferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** The stored value of a key, or null when it is missing or of another type. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? = sharedPreferences.all[key] as? T

    /**
     * Returns default whenever the plain get yields null, for example for a missing key.
     */
    operator fun <T> get(key: String, default: T): T = get<T>(key) ?: default

    @Synchronized
    fun put(key: String, value: Any?) {
        when (value) {
            null -> sharedPreferences.edit { remove(key) }
            is String -> sharedPreferences.edit { putString(key, value) }
            is Int -> sharedPreferences.edit { putInt(key, value) }
            is Long -> sharedPreferences.edit { putLong(key, value) }
            is Float -> sharedPreferences.edit { putFloat(key, value) }
            is Boolean -> sharedPreferences.edit { putBoolean(key, value) }
            is Set<*> -> putStringSet(key, value)
            else -> putSerialized(key, value)
        }
    }

    private fun putStringSet(
        key: String,
        value: Set<*>
    ) {
        // A set with any non-String element is skipped, leaving the previously stored value in
        // place.
        if (value.all { it is String }) {
            sharedPreferences.edit {
                @Suppress("UNCHECKED_CAST")
                putStringSet(key, value as Set<String>)
            }
        }
    }

    private fun putSerialized(key: String, value: Any) {
        // Any serialization failure surfaces as an IllegalArgumentException with no message or
        // cause.
        try {
            sharedPreferences.edit {
                putString(
                    key,
                    JsonAdapterProvider.moshi.adapter<Any>(value::class.java as Type).toJson(value)
                )
            }
        } catch (e: Throwable) {
            // If for some reason we can't serialize the value,
            // we should fail immediately.
            throw IllegalArgumentException()
        }
    }
}
