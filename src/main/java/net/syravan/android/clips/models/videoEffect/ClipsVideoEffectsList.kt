package net.syravan.android.clips.models.videoEffect

/**
 * The video effects known to the app: the catalogue's, and any downloaded effect no longer in it.
 */
class ClipsVideoEffectsList(val list: List<VideoEffect>) {

    val effects: List<VideoEffect>
        get() = list

    fun findById(id: String): VideoEffect? = list.firstOrNull { it.id == id }

    override fun toString(): String = "ClipsVideoEffectsList(list=$list)"
}
