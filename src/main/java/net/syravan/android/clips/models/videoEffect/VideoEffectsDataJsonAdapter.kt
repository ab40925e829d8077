/*
 * Reads and writes VideoEffectsData as a JSON object with the keys minVersion, effectsLocked and
 * effectsFree. Both lists are decoded through one shared list adapter, which hands each element to
 * the Moshi adapter for ClipsCatalogueVideoEffect. The two lists are required, while minVersion
 * may be absent or null.
 */
package net.syravan.android.clips.models.videoEffect

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import com.squareup.moshi.Types

/**
 * Moshi adapter for [VideoEffectsData].
 */
class VideoEffectsDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoEffectsData>() {
    /**
     * The index of each name is the branch number that the when in fromJson matches on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "minVersion",
            "effectsLocked",
            "effectsFree"
        )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "minVersion")

    // adapter for List<ClipsCatalogueVideoEffect>
    private val listAdapter: JsonAdapter<List<ClipsCatalogueVideoEffect>> = moshi.adapter(Types.newParameterizedType(
        List::class.java,
        ClipsCatalogueVideoEffect::class.java
    ), emptySet(), "effectsLocked")

    override fun toString(): String {
        return "GeneratedJsonAdapter(VideoEffectsData)"
    }

    override fun fromJson(reader: JsonReader): VideoEffectsData {
        var minVersion: String? = null
        var effectsLocked: List<ClipsCatalogueVideoEffect>? = null
        var effectsFree: List<ClipsCatalogueVideoEffect>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name and its whole value
                    // are skipped, and unknown keys never fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                // minVersion accepts an explicit null and also stays null when the key is absent.
                0 -> minVersion = stringAdapter.fromJson(reader)
                // A list key holding JSON null fails immediately, while a missing list key fails
                // after endObject, in the constructor call. Example: {"effectsFree":[]} reads
                // fully, then throws missingProperty for effectsLocked.
                1 -> effectsLocked = listAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "effectsLocked",
                        "effectsLocked",
                        reader
                    )
                2 -> effectsFree = listAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "effectsFree",
                        "effectsFree",
                        reader
                    )
            }
        }
        reader.endObject()
        return VideoEffectsData(
            minVersion = minVersion,
            effectsLocked = effectsLocked ?: throw Util.missingProperty("effectsLocked", "effectsLocked", reader),
            effectsFree = effectsFree ?: throw Util.missingProperty("effectsFree", "effectsFree", reader)
        )
    }

    /**
     * Writes the three keys in a fixed order. A null value is refused, so nullable use needs
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: VideoEffectsData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minVersion")
        stringAdapter.toJson(writer, value.minVersion)
        writer.name("effectsLocked")
        listAdapter.toJson(writer, value.effectsLocked)
        writer.name("effectsFree")
        listAdapter.toJson(writer, value.effectsFree)
        writer.endObject()
    }
}
