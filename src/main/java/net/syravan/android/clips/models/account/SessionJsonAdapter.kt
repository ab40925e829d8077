/*
 * Reads and writes Session as a JSON object with user and userId keys. The user value is passed to
 * a User adapter obtained from the Moshi instance, so User's parsing rules apply inside it. userId
 * goes through a nullable string adapter. user must be present and non-null, while userId may be
 * null or missing; both cases yield null.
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
class SessionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Session>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user", "userId")

  private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java, emptySet(), "user")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userId")

  override fun fromJson(reader: JsonReader): Session {
    var user: User? = null
    var userId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> user = userAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
            reader)
        // Unlike user, an explicit JSON null is accepted here and stored as null.
        1 -> userId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Session(
        user = user ?: throw Util.missingProperty("user", "user", reader),
        userId = userId
    )
  }

  override fun toJson(writer: JsonWriter, value: Session?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    userAdapter.toJson(writer, value.user)
    writer.name("userId")
    // Whether a null userId appears as an explicit JSON null or is dropped depends on the writer's
    // serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.userId)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("Session").append(')') }
}
