/*
 * Keeps a purchase status per background id on the device as one preferences entry. load reads and
 * parses that entry, or falls back to an empty map. setPurchaseStatus writes an updated copy back
 * under the same key. That stored entry is the only state the two share, so a status set becomes
 * visible through the next load.
 */
package kr.co.valrarix.flashbomb.common.background

import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException
import kr.co.valrarix.flashbomb.application.FlashBombApp
import app.json.JsonAdapterProvider

@JsonClass(generateAdapter = true)
data class BackgroundLocalDto(
    val infoMap: Map<String, Info>,
) {

    @JsonClass(generateAdapter = true)
    data class Info(
        val status: PurchaseStatus,
    )

    enum class PurchaseStatus {
        NONE,
        PURCHASED
    }

    /**
     * Builds a new instance with the entry for backgroundId added, replaced or removed, then saves
     * it; the receiver keeps its old map, so callers see the new state through load.
     */
    fun setPurchaseStatus(
        backgroundId: String,
        status: PurchaseStatus?
    ) {
        infoMap.toMutableMap().apply {
            if (status == null) {
                // Null removes the id, so a later load has no entry for it at all rather than
                // NONE.
                remove(backgroundId)
            } else {
                get(backgroundId).run {
                    // An existing entry keeps its other fields and takes only the new status; an
                    // unknown id, e.g. set to PURCHASED, gets a fresh Info.
                    this?.copy(status = status) ?: Info(status)
                }.let {
                    set(backgroundId, it)
                }
            }
        }.let {
            copy(infoMap = it)
        }.also {
            FlashBombApp.instance.preferences.put(PREF_KEY, it)
        }
    }

    companion object {

        fun load(): BackgroundLocalDto {
            val preferences = FlashBombApp.instance.preferences
            var stored: BackgroundLocalDto? = null
            // With no entry stored yet, parsing is skipped and the empty default below is
            // returned.
            if (preferences.sharedPreferences.contains(PREF_KEY)) {
                // Primitives and string sets are stored natively, everything else as JSON.
                val type: Class<*> = BackgroundLocalDto::class.java
                stored = when (type) {
                    String::class.java ->
                        preferences.sharedPreferences.getString(PREF_KEY, null) as? BackgroundLocalDto
                    Int::class.javaObjectType ->
                        preferences.sharedPreferences.getInt(PREF_KEY, -1) as? BackgroundLocalDto
                    Long::class.javaObjectType ->
                        preferences.sharedPreferences.getLong(PREF_KEY, -1L) as? BackgroundLocalDto
                    Float::class.javaObjectType ->
                        preferences.sharedPreferences.getFloat(PREF_KEY, -1.0F) as? BackgroundLocalDto
                    Boolean::class.javaObjectType ->
                        preferences.sharedPreferences.getBoolean(PREF_KEY, false) as? BackgroundLocalDto
                    Set::class.java ->
                        preferences.sharedPreferences.getStringSet(PREF_KEY, null) as? BackgroundLocalDto
                    else -> try {
                        // An absent string and JSON that doesn't fit this shape both give null and
                        // end in the empty default; any other failure becomes
                        // IllegalArgumentException.
                        preferences.sharedPreferences.getString(PREF_KEY, null)?.let {
                            JsonAdapterProvider.moshi.adapter(BackgroundLocalDto::class.java).fromJson(it)
                        }
                    } catch (e: JsonDataException) {
                        null
                    } catch (e: Throwable) {
                        throw IllegalArgumentException()
                    }
                }
            }
            return stored ?: BackgroundLocalDto(
                infoMap = mapOf()
            )
        }

        /**
         * Shared by load and setPurchaseStatus; changing it leaves saved statuses unread.
         */
        private const val PREF_KEY = "BACKGROUND_PURCHASE_STATUS_MAP"
    }
}
