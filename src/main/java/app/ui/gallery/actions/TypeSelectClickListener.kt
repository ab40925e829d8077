/*
 * On any click, posts the page view model's current type to its mediaTypeEvents, wrapped in an
 * EventParam.
 */
package app.ui.gallery.actions

import android.view.View
import app.media.core.common.event.EventParam
import net.syravan.android.clips.ui.gallery.page.GalleryPageFragment

class TypeSelectClickListener(
    val fragment: GalleryPageFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewModel = fragment.viewModel
        viewModel.mediaTypeEvents.value = EventParam(viewModel.type)
    }
}
