/*
 * Converts ScreenModeInfoDto to and from a JSON object with nine keys, delegating each value to
 * the adapter that the given Moshi supplies for its type, including the nested ScreenShaderInfo
 * object. fromJson accepts keys in any order, skips unknown ones and builds the DTO only after the
 * whole object is read, while toJson writes all nine keys in a fixed order. Every field is
 * required: unlike the background adapter, none may be null or missing.
 */
package kr.co.valrarix.flashbomb.database.firebase.screenmode

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import state.ToggleState

/**
 * Moshi JSON adapter for [ScreenModeInfoDto].
 */
class ScreenModeInfoDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ScreenModeInfoDto>() {
  /**
   * A name's position in this list is the number selectName returns, matched by branches 0 to 8 in
   * fromJson; reordering one without the other would assign values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "nameMap",
      "shaderInfo",
      "minModeCode",
      "thumbnailPath",
      "previewPath",
      "status",
      "updated",
      "created")

  /**
   * Serves id, thumbnailPath and previewPath, each of which rejects a null value.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nameMapAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
          emptySet(), "nameMap")

  /**
   * The shape of the nested object is left to whatever adapter Moshi returns for ScreenShaderInfo.
   */
  private val shaderInfoAdapter: JsonAdapter<ScreenShaderInfo> = moshi.adapter(ScreenShaderInfo::class.java,
      emptySet(), "shaderInfo")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "minModeCode")

  private val statusAdapter: JsonAdapter<ToggleState> = moshi.adapter(ToggleState::class.java,
      emptySet(), "status")

  /**
   * One instance handles both updated and created.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "updated")

  /**
   * Each holder stays null until its key is read; a key seen twice keeps its last value.
   */
  override fun fromJson(reader: JsonReader): ScreenModeInfoDto {
    var id: String? = null
    var nameMap: Map<String, String>? = null
    var shaderInfo: ScreenShaderInfo? = null
    var minModeCode: Int? = null
    var thumbnailPath: String? = null
    var previewPath: String? = null
    var status: ToggleState? = null
    var updated: Long? = null
    var created: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key fails at once with unexpectedNull naming that key.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> nameMap = nameMapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nameMap",
            "nameMap", reader)
        2 -> shaderInfo = shaderInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shaderInfo",
            "shaderInfo", reader)
        3 -> minModeCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minModeCode",
            "minModeCode", reader)
        4 -> thumbnailPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "thumbnailPath", "thumbnailPath", reader)
        5 -> previewPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewPath",
            "previewPath", reader)
        6 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        7 -> updated = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updated", "updated",
            reader)
        8 -> created = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created", "created",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // A key absent from the object is caught only here, after the closing brace, by
    // missingProperty; JSON without "previewPath" has every other field read before the throw.
    reader.endObject()
    return ScreenModeInfoDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        nameMap = nameMap ?: throw Util.missingProperty("nameMap", "nameMap", reader),
        shaderInfo = shaderInfo ?: throw Util.missingProperty("shaderInfo", "shaderInfo", reader),
        minModeCode = minModeCode ?: throw Util.missingProperty("minModeCode", "minModeCode", reader),
        thumbnailPath = thumbnailPath ?: throw Util.missingProperty("thumbnailPath", "thumbnailPath", reader),
        previewPath = previewPath ?: throw Util.missingProperty("previewPath", "previewPath", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        updated = updated ?: throw Util.missingProperty("updated", "updated", reader),
        created = created ?: throw Util.missingProperty("created", "created", reader)
    )
  }

  /**
   * Refuses a null DTO rather than emitting JSON null; wrapping this adapter with nullSafe() is
   * needed for that.
   */
  override fun toJson(writer: JsonWriter, value_: ScreenModeInfoDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("nameMap")
    nameMapAdapter.toJson(writer, value_.nameMap)
    writer.name("shaderInfo")
    // The shader object is written nested under its key, in whatever form its own adapter chooses.
    shaderInfoAdapter.toJson(writer, value_.shaderInfo)
    writer.name("minModeCode")
    intAdapter.toJson(writer, value_.minModeCode)
    writer.name("thumbnailPath")
    stringAdapter.toJson(writer, value_.thumbnailPath)
    writer.name("previewPath")
    stringAdapter.toJson(writer, value_.previewPath)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("updated")
    longAdapter.toJson(writer, value_.updated)
    writer.name("created")
    longAdapter.toJson(writer, value_.created)
    writer.endObject()
  }

  /**
   * Names the handled type for logs and debugging output.
   */
  override fun toString(): String {
    return "GeneratedJsonAdapter(${"ScreenModeInfoDto"})"
  }
}
