/*
 * Converts LoginProvider to and from a JSON object with keys name and status. fromJson collects
 * fields in any order, skips unknown keys, then builds the object, throwing if either key is null
 * or absent. toJson writes both keys in a fixed order. One string adapter serves both fields.
 */
package net.syravan.android.clips.models.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Source code generated using `moshi-kotlin-codegen`.
 */
class LoginProviderJsonAdapter(moshi: Moshi) : JsonAdapter<LoginProvider>() {
  /**
   * Position in this list is what selectName returns, so it must stay in step with the when
   * branches: name is 0, status is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "name")

  override fun fromJson(reader: JsonReader): LoginProvider {
    var name: String? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is detected only here, after the whole object is consumed, so a missing status fails
    // at the object's end.
    return LoginProvider(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LoginProvider?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("LoginProvider").append(')') }
}
