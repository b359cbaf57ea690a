/*
 * Converts BackgroundInfoDto to and from a JSON object keyed by its eleven property names. The
 * constructor asks the given Moshi for one delegate adapter per value type, and both directions
 * route each property through the delegate for its type, so the String and Long delegates each
 * serve several fields. fromJson gathers keys in any order into local nullable holders and builds
 * the DTO only once the object is closed, while toJson writes every field in one fixed order. Only
 * defaultGifPath and strobeGifPath may be null or absent; every other field must appear with a
 * non-null value or the read throws.
 */
package kr.co.valrarix.flashbomb.database.firebase.background

import app.background.BackgroundType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import state.ToggleState

/**
 * Moshi JSON adapter for [BackgroundInfoDto].
 */
class BackgroundInfoDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BackgroundInfoDto>() {
  /**
   * selectName returns a matched name's position in this list, so the order here must match the
   * branch numbers 0 to 10 in fromJson; for example "gifShiftMode" sits at position 6 and is
   * handled by branch 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "nameMap",
      "strobeSpeedDouble",
      "thumbnailPath",
      "defaultGifPath",
      "strobeGifPath",
      "gifShiftMode",
      "startFrame",
      "status",
      "updated",
      "created")

  /**
   * Shared by id and thumbnailPath; fromJson rejects a null result from it for both keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nameMapAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "nameMap")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "strobeSpeedDouble")

  /**
   * Built for the same String type as stringAdapter but used only for the two gif paths, where
   * fromJson keeps a null result instead of throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "defaultGifPath")

  private val gifShiftModeAdapter: JsonAdapter<BackgroundType.GifShiftMode> =
      moshi.adapter(BackgroundType.GifShiftMode::class.java, emptySet(), "gifShiftMode")

  /**
   * One instance reads and writes startFrame, updated and created alike.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "startFrame")

  private val statusAdapter: JsonAdapter<ToggleState> = moshi.adapter(
      ToggleState::class.java, emptySet(), "status")

  /**
   * Every holder starts as null, so after the loop null means the key never appeared; a key that
   * appears twice keeps its last value.
   */
  override fun fromJson(reader: JsonReader): BackgroundInfoDto {
    var id: String? = null
    var nameMap: Map<String, String>? = null
    var strobeSpeedDouble: Double? = null
    var thumbnailPath: String? = null
    var defaultGifPath: String? = null
    var strobeGifPath: String? = null
    var gifShiftMode: BackgroundType.GifShiftMode? = null
    var startFrame: Long? = null
    var status: ToggleState? = null
    var updated: Long? = null
    var created: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Names not in options give -1 and are skipped along with their value, so extra keys in
      // stored JSON do not fail the read.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> nameMap = nameMapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nameMap",
            "nameMap", reader)
        2 -> strobeSpeedDouble = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "strobeSpeedDouble", "strobeSpeedDouble", reader)
        3 -> thumbnailPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "thumbnailPath", "thumbnailPath", reader)
        // No null check here: a JSON null or a missing key leaves the path null in the result.
        4 -> defaultGifPath = nullableStringAdapter.fromJson(reader)
        5 -> strobeGifPath = nullableStringAdapter.fromJson(reader)
        6 -> gifShiftMode = gifShiftModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "gifShiftMode", "gifShiftMode", reader)
        7 -> startFrame = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startFrame",
            "startFrame", reader)
        8 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        9 -> updated = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updated", "updated",
            reader)
        10 -> created = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created", "created",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required fields are checked only after endObject, so a missing key fails with
    // missingProperty rather than unexpectedNull; an object lacking "status" is read to its end
    // before the throw.
    reader.endObject()
    return BackgroundInfoDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        nameMap = nameMap ?: throw Util.missingProperty("nameMap", "nameMap", reader),
        strobeSpeedDouble = strobeSpeedDouble ?: throw Util.missingProperty("strobeSpeedDouble",
            "strobeSpeedDouble", reader),
        thumbnailPath = thumbnailPath ?: throw Util.missingProperty("thumbnailPath",
            "thumbnailPath", reader),
        defaultGifPath = defaultGifPath,
        strobeGifPath = strobeGifPath,
        gifShiftMode = gifShiftMode ?: throw Util.missingProperty("gifShiftMode", "gifShiftMode",
            reader),
        startFrame = startFrame ?: throw Util.missingProperty("startFrame", "startFrame", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        updated = updated ?: throw Util.missingProperty("updated", "updated", reader),
        created = created ?: throw Util.missingProperty("created", "created", reader)
    )
  }

  /**
   * Refuses a null DTO instead of writing JSON null; as the message says, callers that need null
   * support wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: BackgroundInfoDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys go out in the same order as the options list, and the two gif paths are passed to their
    // adapter even when they are null.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("nameMap")
    nameMapAdapter.toJson(writer, value_.nameMap)
    writer.name("strobeSpeedDouble")
    doubleAdapter.toJson(writer, value_.strobeSpeedDouble)
    writer.name("thumbnailPath")
    stringAdapter.toJson(writer, value_.thumbnailPath)
    writer.name("defaultGifPath")
    nullableStringAdapter.toJson(writer, value_.defaultGifPath)
    writer.name("strobeGifPath")
    nullableStringAdapter.toJson(writer, value_.strobeGifPath)
    writer.name("gifShiftMode")
    gifShiftModeAdapter.toJson(writer, value_.gifShiftMode)
    writer.name("startFrame")
    longAdapter.toJson(writer, value_.startFrame)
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
    return "GeneratedJsonAdapter(${"BackgroundInfoDto"})"
  }
}
