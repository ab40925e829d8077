/*
 * Converts User to and from a JSON object with four required keys. Each field is handled by an
 * adapter taken from the Moshi instance at construction. One string adapter serves email and name.
 * A List<LoginProvider> adapter handles loginProviders and relies on the LoginProvider element
 * adapter. A Date adapter handles createdAt. Keys may arrive in any order and unknown keys are
 * skipped, but any null or missing field throws. The JSON form of createdAt is decided by
 * whichever Date adapter that Moshi instance supplies.
 */
package net.syravan.android.clips.models.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

/**
 * Source code generated using `moshi-kotlin-codegen`.
 */
class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
  /**
   * Order fixes the selectName results 0 to 3 that the when below dispatches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "name", "loginProviders", "createdAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "email")

  /**
   * newParameterizedType builds the full List<LoginProvider> type at runtime, since List::class
   * alone would lose the element type.
   */
  private val listOfLoginProviderAdapter: JsonAdapter<List<LoginProvider>> =
      moshi.adapter<List<LoginProvider>>(Types.newParameterizedType(List::class.java,
      LoginProvider::class.java), emptySet(), "loginProviders")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, emptySet(),
      "createdAt")

  override fun fromJson(reader: JsonReader): User {
    var email: String? = null
    var name: String? = null
    var loginProviders: List<LoginProvider>? = null
    var createdAt: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // An empty array is accepted and gives an empty list; only a JSON null fails.
        2 -> loginProviders = listOfLoginProviderAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("loginProviders", "loginProviders", reader)
        3 -> createdAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in declaration order, so when several fields are missing the error names email
    // first.
    return User(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        loginProviders = loginProviders ?: throw Util.missingProperty("loginProviders",
            "loginProviders", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: User?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("loginProviders")
    listOfLoginProviderAdapter.toJson(writer, value.loginProviders)
    writer.name("createdAt")
    // The adapter writes createdAt in whatever form the Date adapter produces, so fromJson can
    // read it back only with the same Moshi setup.
    dateAdapter.toJson(writer, value.createdAt)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("User").append(')') }
}
