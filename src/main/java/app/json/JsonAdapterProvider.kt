package app.json

import com.squareup.moshi.Moshi
import org.json.JSONObject

/**
 * The app's one Moshi instance. Types marked @JsonClass(generateAdapter = true) use the
 * <Type>JsonAdapter classes beside them.
 */
object JsonAdapterProvider {

    val moshi: Moshi = Moshi.Builder().build()

    fun <T> fromJson(json: JSONObject, clazz: Class<T>): T? = moshi.adapter(clazz).fromJson(json.toString())
}
