/*
 * Models the selectable screen backgrounds as either built-in, resource-backed entries or entries
 * built from a remote info object, and each exposes an id, a strobe speed and a GIF shift mode.
 * The companion holds the two built-in entries and resolves the current choice. It reads the
 * stored type id from the app preferences, first migrating any legacy key. It then looks for a
 * matching built-in, asks BackgroundRepository next, and finally falls back to the basic entry.
 * saveSelection writes an instance's id under the same key that this lookup reads.
 */
package app.background

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import background.BackgroundRepository
import database.childevents.LocalizedStrings
import database.childevents.LocalizedStrings.LocalizedStringsHelper.getLocalized
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.database.firebase.background.BackgroundInfoDto

sealed class BackgroundType {

    /**
     * Only KEEP_GIF reports strobe as unavailable; DEFAULT and KEEP_FRAME both allow it.
     */
    enum class GifShiftMode(val isStrobeAvailable: Boolean) {
        DEFAULT(true),
        KEEP_FRAME(true),
        KEEP_GIF(false)
    }

    abstract val id: String
    abstract val strobeSpeed: Float
    abstract val gifShiftMode: GifShiftMode

    abstract fun getThumbnailName(context: Context): String

    data class LocalBackground(
        override val id: String,
        @StringRes private val thumbnailNameId: Int,
        @DrawableRes val thumbnailId: Int,
        override val strobeSpeed: Float = 1f,
        @DrawableRes val defaultDrawableId: Int? = null,
        @DrawableRes val strobeDrawableId: Int? = null,
        override val gifShiftMode: GifShiftMode = GifShiftMode.DEFAULT,
        val startFrame: Int = 0
    ) : BackgroundType() {

        override fun getThumbnailName(context: Context): String {
            return context.getString(thumbnailNameId)
        }
    }

    data class FbStorageType(val infoDto: BackgroundInfoDto) : BackgroundType(), LocalizedStrings {
        override val id = infoDto.id
        /**
         * The stored double is narrowed to Float on first access and then cached.
         */
        override val strobeSpeed by lazy { infoDto.strobeSpeedDouble.toFloat() }
        override val gifShiftMode: GifShiftMode = infoDto.gifShiftMode
        val startFrame = infoDto.startFrame.toInt()

        override fun getThumbnailName(context: Context): String {
            // The name comes from the info object's localized map rather than from a string
            // resource.
            return getLocalized(infoDto.nameMap)
        }

        override fun toString(): String {
            return "FbStorage(infoDto=$infoDto)"
        }
    }

    companion object {
        private val basicBackground: LocalBackground =
            LocalBackground(
                id = "local_basic",
                thumbnailNameId = R.string.setting_list_background_basic,
                thumbnailId = 2131231037
            )
        private val stageBackground: LocalBackground =
            LocalBackground(
                id = "local_stage",
                thumbnailNameId = R.string.setting_list_background_stage,
                thumbnailId = 2131231036,
                strobeSpeed = 1.5f,
                defaultDrawableId = R.drawable.bg_torrivo_stage_default,
                strobeDrawableId = R.drawable.bg_torrivo_stage_strobe,
                gifShiftMode = GifShiftMode.KEEP_FRAME,
                startFrame = 46
            )
        /**
         * loadType searches this list before asking the repository, so these ids always win over a
         * fetched entry with the same id.
         */
        private val allBackgrounds = listOf(basicBackground, stageBackground)

        fun getTypes(): List<LocalBackground> {
            return allBackgrounds
        }

        // Moves an old "SELECTED_BACKGROUND" value over to the type-id key
        private fun migrateLegacySelection() {
            val legacyBackground: String? = FlashBombApp.instance.preferences
                .get<String>("SELECTED_BACKGROUND")

            // A missing legacy value means there is nothing to migrate, so the new key is left
            // untouched.
            if (legacyBackground == null) return

            // The legacy key is cleared first, so later calls stop at the null check; any value
            // other than "BASIC" maps to the stage entry.
            FlashBombApp.instance.preferences.put("SELECTED_BACKGROUND", null)

            if (legacyBackground == "BASIC")
                FlashBombApp.instance.preferences.put(
                    "SELECTED_BACKGROUND_TYPE_ID",
                    basicBackground.id
                )
            else
                FlashBombApp.instance.preferences.put(
                    "SELECTED_BACKGROUND_TYPE_ID",
                    stageBackground.id
                )
        }

        fun getSelectedTypeId(): String {
            // Migration runs before every read, so a legacy value is converted before the new key
            // is consulted.
            migrateLegacySelection()
            return FlashBombApp.instance.preferences
                .get<String>("SELECTED_BACKGROUND_TYPE_ID")
                    ?: basicBackground.id
        }

        suspend fun loadType(): BackgroundType {
            // The preference read and the repository lookup run on the Default dispatcher instead
            // of the caller's thread.
            return withContext(Dispatchers.Default) {
                val selectedId = getSelectedTypeId()
                // For example, "local_stage" matches a built-in entry directly. An unknown id goes
                // to fetchBackground, and a null result from it falls back to the basic entry.
                getTypes().firstOrNull { it.id == selectedId }
                    ?:
                    BackgroundRepository.fetchBackground(selectedId)
                    ?: basicBackground
            }
        }
    }

    /**
     * After this call, getSelectedTypeId returns this instance's id.
     */
    fun saveSelection() {
        FlashBombApp.instance.preferences.put("SELECTED_BACKGROUND_TYPE_ID", id)
    }
}
