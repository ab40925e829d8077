/*
 * Reads and writes a ClipsCatalogueVideoEffect as a JSON object with nine keys. It matches key
 * names through a JsonReader.Options table and hands each value to a sub-adapter obtained from
 * Moshi. Reading gathers values into locals, builds the effect from the required id, then copies
 * over only the keys that appeared. Writing emits every key in a fixed order. Category is neither
 * read nor written, so after a JSON round trip it is back at UNRESTRICTED.
 */
package net.syravan.android.clips.models.videoEffect

import android.net.Uri

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [ClipsCatalogueVideoEffect].
 */
class ClipsCatalogueVideoEffectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClipsCatalogueVideoEffect>() {
    /**
     * The position of each name here is the number selectName returns and the matching when branch
     * in fromJson handles, so reordering this list means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "canBeDeleted",
            "downloadUri",
            "imageKey",
            "imageUri",
            "lowPerformanceEffect",
            "lowPerformanceEffectEnabled",
            "name",
            "nameKey"
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "canBeDeleted")

    private val uriAdapter: JsonAdapter<Uri?> = moshi.adapter(
        Uri::class.java,
        emptySet(),
        "downloadUri"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "imageKey"
    )

    /**
     * Nested lowPerformanceEffect values go through the adapter Moshi returns for the same class,
     * so nesting is decoded and encoded recursively.
     */
    private val effectAdapter: JsonAdapter<ClipsCatalogueVideoEffect?> = moshi.adapter(
        ClipsCatalogueVideoEffect::class.java,
        emptySet(),
        "lowPerformanceEffect"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(ClipsCatalogueVideoEffect)"
    }

    override fun fromJson(reader: JsonReader): ClipsCatalogueVideoEffect {
        var id: String? = null
        var canBeDeleted: Boolean? = null
        var downloadUri: Uri? = null
        // Each Set flag records that its key appeared, even with an explicit null, so the build
        // step can tell a JSON null, which overwrites, from an absent key, which keeps the value
        // the property had after construction.
        var downloadUriSet = false
        var imageKey: String? = null
        var imageKeySet = false
        var imageUri: Uri? = null
        var imageUriSet = false
        var lowPerformanceEffect: ClipsCatalogueVideoEffect? = null
        var lowPerformanceEffectSet = false
        var lowPerformanceEffectEnabled: Boolean? = null
        var name: String? = null
        var nameSet = false
        var nameKey: String? = null
        var nameKeySet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The id must be a non-null string. An explicit null fails here, while an absent
                // id fails only after the whole object has been read.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // The two Boolean keys reject an explicit null but need no Set flag, because a
                // null local already means the key was absent.
                1 -> canBeDeleted =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "canBeDeleted",
                        "canBeDeleted",
                        reader
                    )
                2 -> {
                    downloadUri = uriAdapter.fromJson(reader)
                    downloadUriSet = true
                }
                3 -> {
                    imageKey = nullableStringAdapter.fromJson(reader)
                    imageKeySet = true
                }
                4 -> {
                    imageUri = uriAdapter.fromJson(reader)
                    imageUriSet = true
                }
                5 -> {
                    lowPerformanceEffect = effectAdapter.fromJson(reader)
                    lowPerformanceEffectSet = true
                }
                6 -> lowPerformanceEffectEnabled =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lowPerformanceEffectEnabled",
                        "lowPerformanceEffectEnabled",
                        reader
                    )
                7 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    nameSet = true
                }
                8 -> {
                    nameKey = nullableStringAdapter.fromJson(reader)
                    nameKeySet = true
                }
            }
        }
        reader.endObject()
        return ClipsCatalogueVideoEffect(
            id = id ?: throw Util.missingProperty("id", "id", reader)
        ).apply {
            // Example: {"id":"a","name":null} yields a null name, canBeDeleted false and every
            // other property at its initial value. {"id":"a"} gives the same result, because all
            // initial values are null or false.
            this.canBeDeleted = canBeDeleted ?: this.canBeDeleted
            this.downloadUri = if (downloadUriSet) downloadUri else this.downloadUri
            this.imageKey = if (imageKeySet) imageKey else this.imageKey
            this.imageUri = if (imageUriSet) imageUri else this.imageUri
            this.lowPerformanceEffect =
                if (lowPerformanceEffectSet) lowPerformanceEffect else this.lowPerformanceEffect
            this.lowPerformanceEffectEnabled =
                lowPerformanceEffectEnabled ?: this.lowPerformanceEffectEnabled
            this.name = if (nameSet) name else this.name
            this.nameKey = if (nameKeySet) nameKey else this.nameKey
        }
    }

    /**
     * Writes all nine keys in options order, including null values wherever the writer keeps
     * nulls. A null value is refused, so callers must wrap the adapter with nullSafe to write one.
     */
    override fun toJson(writer: JsonWriter, value: ClipsCatalogueVideoEffect?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("canBeDeleted")
        booleanAdapter.toJson(writer, value.canBeDeleted)
        writer.name("downloadUri")
        uriAdapter.toJson(writer, value.downloadUri)
        writer.name("imageKey")
        nullableStringAdapter.toJson(writer, value.imageKey)
        writer.name("imageUri")
        uriAdapter.toJson(writer, value.imageUri)
        writer.name("lowPerformanceEffect")
        effectAdapter.toJson(writer, value.lowPerformanceEffect)
        writer.name("lowPerformanceEffectEnabled")
        booleanAdapter.toJson(writer, value.lowPerformanceEffectEnabled)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("nameKey")
        nullableStringAdapter.toJson(writer, value.nameKey)
        writer.endObject()
    }
}
