package app.support

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import yg.JsonAdapterProvider

class PreferenceStore(
    context: Context,
    name: String
) {

    val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Locks this instance, so writes through one store don't interleave; each branch runs its own
     * edit.
     */
    @Synchronized
    fun put(key: String, value: Any?) {
        when (value) {
            // A null value removes the key instead of storing null.
            null -> preferences.edit { remove(key) }
            is String -> preferences.edit { putString(key, value) }
            is Int -> preferences.edit { putInt(key, value) }
            is Long -> preferences.edit { putLong(key, value) }
            is Float -> preferences.edit { putFloat(key, value) }
            is Boolean -> preferences.edit { putBoolean(key, value) }
            is Set<*> -> putStringSet(key, value)
            else -> putSerialized(key, value)
        }
    }

    private fun putStringSet(
        key: String,
        value: Set<*>
    ) {
        // If any element is not a String (null included), nothing is written; an empty set is
        // stored as empty.
        if (value.all { it is String }) {
            preferences.edit {
                @Suppress("UNCHECKED_CAST")
                putStringSet(key, value as Set<String>)
            }
        }
    }

    /**
     * Other types are stored as JSON produced by the adapter for the value's runtime class.
     */
    private fun putSerialized(key: String, value: Any) {
        // Any serialization failure is turned into a bare IllegalArgumentException.
        try {
            preferences.edit {
                putString(
                    key,
                    JsonAdapterProvider.c().c(value::class.java).e(value)
                )
            }
        } catch (e: Throwable) {
            // If for some reason we can't serialize the value,
            // we should fail immediately.
            throw IllegalArgumentException()
        }
    }
}
