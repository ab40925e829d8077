/*
 * Maps RefreshTokenRequest to and from a JSON object keyed by grant_type, refresh_token, client_id
 * and client_secret. fromJson collects the four values into nullable locals in whatever order they
 * arrive, then builds the object once the closing brace has been read. toJson always writes the
 * four keys in declaration order. The options table and one shared String adapter serve both
 * directions, and errors report both the Kotlin property name and the JSON key.
 */
package net.syravan.android.clips.account.framework.api.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [RefreshTokenRequest]
 */
class RefreshTokenRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RefreshTokenRequest>() {
    /**
     * Positions 0 to 3 here are the numbers matched in fromJson, so reordering the keys means
     * renumbering the branches too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("grant_type", "refresh_token", "client_id", "client_secret")
    /**
     * This one adapter is used for all four fields, not only grantType.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "grantType")

    override fun fromJson(reader: JsonReader): RefreshTokenRequest? {
        var grantType: String? = null
        var refreshToken: String? = null
        var clientId: String? = null
        var clientSecret: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index, or -1 for a key not in options; for example,
            // {"scope":"x"} has both its name and its value skipped, including any nested content.
            when (reader.selectName(options)) {
                0 -> grantType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "grantType", "grant_type", reader
                )
                1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "refreshToken", "refresh_token", reader
                )
                2 -> clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "clientId", "client_id", reader
                )
                3 -> clientSecret = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "clientSecret", "client_secret", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are caught only after endObject, so an object that lacks client_id is read
        // to the end before the error is thrown.
        return RefreshTokenRequest(
            grantType = grantType ?: throw Util.missingProperty("grantType", "grant_type", reader),
            refreshToken = refreshToken
                ?: throw Util.missingProperty("refreshToken", "refresh_token", reader),
            clientId = clientId ?: throw Util.missingProperty("clientId", "client_id", reader),
            clientSecret = clientSecret
                ?: throw Util.missingProperty("clientSecret", "client_secret", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RefreshTokenRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("grant_type")
        stringAdapter.toJson(writer, value.grantType)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.name("client_id")
        stringAdapter.toJson(writer, value.clientId)
        writer.name("client_secret")
        stringAdapter.toJson(writer, value.clientSecret)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("RefreshTokenRequest").append(')')
    }
}
