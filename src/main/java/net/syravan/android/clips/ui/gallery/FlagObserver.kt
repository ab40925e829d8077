/*
 * Forwards each Boolean it observes to the gallery view model's bookmark or favourite LiveData,
 * chosen by the flag given at construction; posting lets it run from any thread.
 */
package net.syravan.android.clips.ui.gallery

import androidx.lifecycle.Observer

class FlagObserver(private val flag:Int, private val viewModel: GalleryViewModel) : Observer<Boolean> {
    companion object
    {
        const val FAVOURITE_FLAG = 0
        const val BOOKMARK_FLAG  = 1
    }
    override fun onChanged(value: Boolean?) {
        when (flag)
        {
            BOOKMARK_FLAG -> viewModel.bookmarkEvents.postValue(value)
            FAVOURITE_FLAG -> viewModel.favouriteEvents.postValue(value)
            else -> throw NullPointerException()
        }
    }
}
