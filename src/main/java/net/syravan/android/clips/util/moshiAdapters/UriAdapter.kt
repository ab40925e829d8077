/*
 * A Moshi adapter that reads JSON strings as android Uri values and writes them back with
 * toString. JSON null becomes null when read, and a null Uri is written as JSON null.
 */
package net.syravan.android.clips.util.moshiAdapters

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.io.IOException

class UriAdapter: JsonAdapter<Uri?>() {

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Uri? {
        // The null token must be consumed with nextNull; any other token is read with nextString
        // and passed to Uri.parse.
        return if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else Uri.parse(reader.nextString())
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Uri?) {
        // A null value calls writer.value with a null String, which writes a JSON null.
        writer.value(value?.toString())
    }

    override fun toString(): String = "JsonAdapter(Uri)"
}
