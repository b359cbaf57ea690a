/*
 * Holds one background's remote record: string-keyed names, strobe speed, a thumbnail path,
 * optional default and strobe GIF paths, a GIF shift mode, a start frame, a toggle status and
 * timestamps; thumbnailPath and updated satisfy ThumbnailInfo.
 */
package kr.co.valrarix.flashbomb.database.firebase.background

import com.squareup.moshi.JsonClass
import app.background.BackgroundType
import state.ThumbnailInfo
import state.ToggleState

@JsonClass(generateAdapter = true)
data class BackgroundInfoDto(
    val id: String,
    val nameMap: Map<String, String>,
    val strobeSpeedDouble: Double,
    override val thumbnailPath: String,
    val defaultGifPath: String?,
    val strobeGifPath: String?,
    val gifShiftMode: BackgroundType.GifShiftMode,
    val startFrame: Long,
    val status: ToggleState,
    override val updated: Long,
    val created: Long,
) : ThumbnailInfo
