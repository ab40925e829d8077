package net.syravan.android.clips.models.media

/**
 * The MIME types match the m4a/mp4 extensions used by createMediaUri.
 */
enum class ClipsMediaType(val mimeType: String) {
    AUDIO("audio/m4a"),
    VIDEO("video/mp4")
}
