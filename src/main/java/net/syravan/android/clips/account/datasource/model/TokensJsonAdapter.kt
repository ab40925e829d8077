/*
 * Converts Tokens to and from a JSON object with the keys accessToken and refreshToken. fromJson
 * reads the names in any order into nullable locals and builds Tokens only after the whole object
 * has been read, while toJson writes both keys in a fixed order. Both directions share one String
 * adapter, and the options table fixes the index that each key maps to.
 */
package net.syravan.android.clips.account.datasource.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [Tokens]
 */
class TokensJsonAdapter(moshi: Moshi) : JsonAdapter<Tokens>() {
    /**
     * Index order here must match the when branches in fromJson: 0 is accessToken and 1 is
     * refreshToken.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("accessToken", "refreshToken")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "accessToken")

    override fun fromJson(reader: JsonReader): Tokens? {
        var accessToken: String? = null
        var refreshToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails at once, and a repeated key simply overwrites the earlier
                // value.
                0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "accessToken", "accessToken", reader
                )
                1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "refreshToken", "refreshToken", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys fail only here; for example, {"accessToken":"a"} is read in full and then
        // throws for refreshToken.
        return Tokens(
            accessToken = accessToken
                ?: throw Util.missingProperty("accessToken", "accessToken", reader),
            refreshToken = refreshToken
                ?: throw Util.missingProperty("refreshToken", "refreshToken", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Tokens?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value.accessToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("Tokens").append(')')
    }
}
