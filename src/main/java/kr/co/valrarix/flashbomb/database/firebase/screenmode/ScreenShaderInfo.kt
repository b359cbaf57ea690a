/*
 * Wraps one ScreenModeSource value and makes it Parcelable by writing the enum's name as one
 * string and rebuilding it with valueOf; its JSON form goes through the generated Moshi adapter.
 */
package kr.co.valrarix.flashbomb.database.firebase.screenmode

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import app.screenmode.ScreenModeSource

@JsonClass(generateAdapter = true)
data class ScreenShaderInfo(val type: ScreenModeSource) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the name is written, so createFromParcel must read back exactly one string, and
        // that string must match a ScreenModeSource constant.
        out.writeString(type.name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ScreenShaderInfo> = ScreenShaderInfoCreator()

        class ScreenShaderInfoCreator : Parcelable.Creator<ScreenShaderInfo> {

            override fun createFromParcel(parcel: Parcel): ScreenShaderInfo =
                ScreenShaderInfo(ScreenModeSource.valueOf(parcel.readString()!!))

            override fun newArray(size: Int): Array<ScreenShaderInfo?> = arrayOfNulls(size)
        }
    }
}
