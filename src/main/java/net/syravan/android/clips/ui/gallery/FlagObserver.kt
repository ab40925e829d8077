package net.syravan.android.clips.ui.gallery

import k.p.w

/**
 * Routes each value to the view-model stream chosen by flag. Any other flag throws on every
 * callback.
 */
internal class FlagObserver(private val flag:Int, private val viewModel: GalleryViewModel) : w<Boolean> {
    companion object
    {
        const val FAVOURITE_FLAG = 0
        const val BOOKMARK_FLAG  = 1
    }
    override fun a(value: Boolean?) {
        when (flag)
        {
            BOOKMARK_FLAG -> viewModel.bookmarkEvents.j(value)
            FAVOURITE_FLAG -> viewModel.favouriteEvents.j(value)
            else -> throw NullPointerException()
        }
    }
}
