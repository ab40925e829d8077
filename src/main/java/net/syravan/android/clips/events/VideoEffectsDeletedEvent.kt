package net.syravan.android.clips.events

import net.syravan.android.clips.models.videoEffect.VideoEffect

/**
 * Posted on the default EventBus by VideoEffectsProvider after a delete request: [list] holds the
 * effects whose files were removed, empty when none could be.
 */
class VideoEffectsDeletedEvent(val list: List<VideoEffect>?) {
    override fun toString(): String = "VideoEffectsDeletedEvent(list=${list?.map { it.id }})"
}
