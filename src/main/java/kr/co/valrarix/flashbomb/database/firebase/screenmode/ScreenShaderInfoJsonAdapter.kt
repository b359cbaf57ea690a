/*
 * Converts ScreenShaderInfo to and from a JSON object with the single key "type". The enum value
 * itself is handed to the ScreenModeSource adapter that Moshi supplies.
 */
package kr.co.valrarix.flashbomb.database.firebase.screenmode

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.screenmode.ScreenModeSource

class ScreenShaderInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ScreenShaderInfo>() {

    private val options = JsonReader.Options.of("type")

    private val typeAdapter: JsonAdapter<ScreenModeSource> = moshi.adapter(ScreenModeSource::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): ScreenShaderInfo {
        var typeValue: ScreenModeSource? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "type" and -1 for any other key; if "type" appears twice,
            // the later value replaces the earlier one.
            when (reader.selectName(this.options)) {
                // An explicit JSON null for type fails here instead of being treated as absent.
                0 -> typeValue = this.typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing "type" key, as in {}, throws missingProperty only after the whole object has
        // been read.
        return ScreenShaderInfo(
            typeValue ?: throw Util.missingProperty("type", "type", reader))
    }

    override fun toJson(writer: JsonWriter, info: ScreenShaderInfo?) {
        // Null is rejected; an adapter wrapped with nullSafe() writes JSON null instead.
        if (info == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("type")
        this.typeAdapter.toJson(writer, info.type)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(38).apply {
            append("GeneratedJsonAdapter(")
            append("ScreenShaderInfo")
            append(')')
        }.toString()
    }
}
