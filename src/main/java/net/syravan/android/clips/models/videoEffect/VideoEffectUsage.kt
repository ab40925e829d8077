package net.syravan.android.clips.models.videoEffect

/**
 * Disk use of a downloaded video effect, in bytes.
 */
class VideoEffectUsage(
    val isDownloaded: Boolean,
    val downloadSize: Long
) {
    val size: Long
        get() = downloadSize
}
