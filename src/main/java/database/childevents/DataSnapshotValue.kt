/*
 * Decodes a snapshot as a string-keyed map, wraps it in a JSONObject and passes it to
 * JsonAdapterProvider; a null value gives null.
 */
package database.childevents

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.GenericTypeIndicator
import app.json.JsonAdapterProvider
import org.json.JSONObject

fun <T> DataSnapshot.getValueAs(clazz: Class<T>): T? {
    return getValue(object : GenericTypeIndicator<Map<String, Any?>>() {})
        ?.let { JSONObject(it) }
        ?.let { jsonObject -> JsonAdapterProvider.fromJson(jsonObject, clazz) }
}
