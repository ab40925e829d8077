/*
 * Holds one effects catalogue: an optional minVersion string plus a locked and a free effect list,
 * with value-based equality.
 */
package net.syravan.android.clips.models.videoEffect

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VideoEffectsData(
    val minVersion: String?,
    val effectsLocked: List<ClipsCatalogueVideoEffect>,
    val effectsFree: List<ClipsCatalogueVideoEffect>
) {

    /**
     * List equality goes element by element through ClipsCatalogueVideoEffect.equals, so two
     * catalogues match when each position holds the same id and category.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoEffectsData) return false

        return minVersion == other.minVersion &&
            effectsLocked == other.effectsLocked &&
            effectsFree == other.effectsFree
    }


    /**
     * Uses the same three fields as equals, with 0 standing in for a null minVersion.
     */
    override fun hashCode(): Int {
        var result = minVersion?.hashCode() ?: 0
        result = 31 * result + (effectsLocked?.hashCode() ?: 0)
        result = 31 * result + (effectsFree?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VideoEffectsData(minVersion=$minVersion, effectsLocked=$effectsLocked, effectsFree=$effectsFree)"
    }
}
