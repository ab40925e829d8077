package lib.toolkit.core.feature.analytics.events

import net.syravan.android.clips.models.videoEffect.VideoEffect

/**
 * Properties of "video_effect_download_clicked": which effect the user started downloading.
 */
class VideoEffectDownloadClickedEvent(
    private val videoEffect: VideoEffect
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["videoeffect_type"] = videoEffect.id
    }
}
