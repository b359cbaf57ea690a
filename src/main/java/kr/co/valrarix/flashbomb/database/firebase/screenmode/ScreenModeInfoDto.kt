/*
 * Holds one screen mode record with localized names, shader settings and asset paths, read from
 * JSON through ScreenModeInfoDtoJsonAdapter and passed between Android components as a Parcelable.
 * writeToParcel and ScreenModeInfoCreator.createFromParcel form a pair: the creator reads values
 * back in exactly the order they were written, so a field added or moved on one side must change
 * on the other.
 */
package kr.co.valrarix.flashbomb.database.firebase.screenmode

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import database.childevents.LocalizedStrings
import database.childevents.LocalizedStrings.LocalizedStringsHelper.getLocalized
import state.ThumbnailInfo
import state.ToggleState

@JsonClass(generateAdapter = true)
data class ScreenModeInfoDto(
  val id: String,
  val nameMap: Map<String, String>,
  val shaderInfo: ScreenShaderInfo,
  val minModeCode: Int,
  override val thumbnailPath: String,
  val previewPath: String,
  val status: ToggleState,
  override val updated: Long,
  val created: Long
) : LocalizedStrings, ThumbnailInfo, Parcelable {

  /**
   * Recomputed from nameMap on each access rather than stored, so it is not part of the parcel or
   * the JSON form.
   */
  val localizedName: String
    get() = getLocalized(nameMap)

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)

    // The count goes first so the reader knows how many key-value string pairs follow; an empty
    // map writes only 0.
    out.writeInt(nameMap.size)
    nameMap.forEach { entry ->
      out.writeString(entry.key)
      out.writeString(entry.value)
    }

    // The nested shader object writes its fields inline, and ScreenShaderInfo.CREATOR must consume
    // exactly those to keep the later reads aligned.
    shaderInfo.writeToParcel(out, flags)
    out.writeInt(minModeCode)
    out.writeString(thumbnailPath)
    out.writeString(previewPath)
    // The enum is stored by name, and ToggleState.valueOf on the read side throws if that name is
    // unknown.
    out.writeString(status.name)
    out.writeLong(updated)
    out.writeLong(created)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<ScreenModeInfoDto> = ScreenModeInfoCreator()
  }

  class ScreenModeInfoCreator : Parcelable.Creator<ScreenModeInfoDto> {
    override fun createFromParcel(parcel: Parcel): ScreenModeInfoDto {
      // The !! turns a null string in the parcel into a NullPointerException.
      val id = parcel.readString()!!
      val nameCount = parcel.readInt()
      // LinkedHashMap keeps the entries in the order they were written.
      val nameMap: MutableMap<String, String> = LinkedHashMap(nameCount)
      for (i in 0 until nameCount) {
        nameMap[parcel.readString()!!] = parcel.readString()!!
      }
      val shaderInfo = ScreenShaderInfo.CREATOR.createFromParcel(parcel)
      val minModeCode = parcel.readInt()

      return ScreenModeInfoDto(
          id = id,
          nameMap = nameMap,
          shaderInfo = shaderInfo,
          minModeCode = minModeCode,
          thumbnailPath = parcel.readString()!!,
          previewPath = parcel.readString()!!,
          status = ToggleState.valueOf(parcel.readString()!!),
          updated = parcel.readLong(),
          created = parcel.readLong()
      )
    }

    override fun newArray(size: Int): Array<ScreenModeInfoDto?> =
        arrayOfNulls(size)
  }
}
