/*
 * Media kinds, each carrying the MIME type its MP4 files use.
 */
package net.syravan.android.clips.models.media

enum class ClipsMediaType(val mimeType: String) {
    AUDIO("audio/mp4"),
    VIDEO("video/mp4")
}
