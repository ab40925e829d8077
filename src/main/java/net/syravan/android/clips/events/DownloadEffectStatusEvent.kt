package net.syravan.android.clips.events

import net.syravan.android.clips.models.videoEffect.VideoEffect

/**
 * Posted on the default EventBus by VideoEffectsProvider when a download of [effect] ends.
 */
class DownloadEffectStatusEvent(
    val effect: VideoEffect,
    val status: DownloadEffectStatus
) {
    enum class DownloadEffectStatus {
        SUCCESS,
        TIMEOUT,
        ERROR
    }

    override fun toString(): String = "DownloadEffectStatusEvent(effect=${effect.id}, status=$status)"
}
