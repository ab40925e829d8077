/*
 * Reads and writes TokenRequest as a JSON object keyed by grant_type, code, client_id and
 * client_secret, following the same path as the refresh request adapter. fromJson gathers values
 * into nullable locals regardless of key order and checks for absent keys only after the object
 * closes. toJson emits the four keys in a fixed order, and a single String adapter handles every
 * field.
 */
package net.syravan.android.clips.account.framework.api.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [TokenRequest]
 */
class TokenRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TokenRequest>() {
    /**
     * Index 1 is code here, not refresh_token, so the when branches below depend on this exact
     * order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("grant_type", "code", "client_id", "client_secret")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "grantType")

    override fun fromJson(reader: JsonReader): TokenRequest? {
        var grantType: String? = null
        var code: String? = null
        var clientId: String? = null
        var clientSecret: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null value throws immediately, naming both grantType and
                // grant_type, and a duplicated key keeps the last value read.
                0 -> grantType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "grantType", "grant_type", reader
                )
                1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "code", "code", reader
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
        // For {"grant_type":"a","code":"c","client_id":"i"} the loop ends normally, and
        // client_secret is the key reported as missing.
        return TokenRequest(
            grantType = grantType ?: throw Util.missingProperty("grantType", "grant_type", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader),
            clientId = clientId ?: throw Util.missingProperty("clientId", "client_id", reader),
            clientSecret = clientSecret
                ?: throw Util.missingProperty("clientSecret", "client_secret", reader)
        )
    }

    /**
     * A null value throws NullPointerException instead of writing JSON null, so nullable use needs
     * the adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: TokenRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("grant_type")
        stringAdapter.toJson(writer, value.grantType)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("client_id")
        stringAdapter.toJson(writer, value.clientId)
        writer.name("client_secret")
        stringAdapter.toJson(writer, value.clientSecret)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("TokenRequest").append(')')
    }
}
