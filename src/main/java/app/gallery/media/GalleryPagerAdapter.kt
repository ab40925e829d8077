/*
 * Provides a two-tab gallery pager. Position 0 shows a page fragment set up for video, and any
 * other position shows one set up for audio. Both fragments are built once, when the adapter is
 * created, and are reused. Each carries its media type under the "Type" argument key, and
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
 */
package app.gallery.media

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.gallery.page.GalleryPageFragment

class GalleryPagerAdapter(
    val context: Context,
    fm: FragmentManager,
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {
        /**
         * The array length sets the tab count, so its order must match getItem: index 0 is video
         * and index 1 is audio.
         */
        val tabTitles = arrayOf(R.string.gallery_tab_video, R.string.gallery_tab_audio   )
    }

    var videoFragment: GalleryPageFragment = GalleryPageFragment().apply {
        this.arguments = Bundle().apply {
            this.putSerializable("Type", ClipsMediaType.VIDEO)
        }
    }

    var audioFragment: GalleryPageFragment = GalleryPageFragment().apply {
        this.arguments = Bundle().apply {
            this.putSerializable("Type", ClipsMediaType.AUDIO)
        }
    }


    override fun getItem(position: Int): Fragment
    {
        // Every position other than 0, not just 1, returns the audio fragment.
        return if (position == 0) videoFragment else audioFragment
    }

    override fun getCount(): Int {
        return tabTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence? = context.getString(tabTitles[position])
}
