/*
 * Records a tab click: the clicked media type goes under tab_clicked, and an active tab derived
 * from the clicked type's ordinal goes under tab_active.
 */
package app.clips.analytics.events

import kotlin.NoWhenBranchMatchedException

import net.syravan.android.clips.models.media.ClipsMediaType

import util.analytics.format.string

class TabProperties(val media: ClipsMediaType):(MutableMap<String, String?>) -> Unit  {

    override fun invoke(props: MutableMap<String, String?>) {
        with(props) {
            put("tab_clicked", media.string())
            // The reported active tab is chosen by the clicked type's ordinal
            put("tab_active", when (media.ordinal) {
                0 -> ClipsMediaType.VIDEO
                1 -> ClipsMediaType.AUDIO
                else -> throw NoWhenBranchMatchedException()
            }.string())
        }
    }
}
