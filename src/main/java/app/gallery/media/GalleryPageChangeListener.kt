/*
 * Keeps the gallery's view model in step with the pager. When a page is selected, it sets the
 * matching media tab as current and then records the tab click. Scroll and scroll-state callbacks
 * are ignored.
 */
package app.gallery.media

import androidx.viewpager.widget.ViewPager
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.gallery.GalleryFragment

class GalleryPageChangeListener(
    private val fragment: GalleryFragment
) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
        // Ignore
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // Ignore
    }

    override fun onPageSelected(position: Int) {
        // Position 0 maps to the video fragment and every other position to the audio fragment, so
        // any page past the first counts as audio.
        val selectedFragment = if (position == 0) {
            fragment.requirePageAdapter().videoFragment
        } else {
            fragment.requirePageAdapter().audioFragment
        }

        // In each branch the current tab is set before the click is tracked; a fragment that
        // matches neither property changes nothing.
        when (selectedFragment) {
            fragment.requirePageAdapter().videoFragment -> {
                fragment.requireViewModel().setCurrentTab(ClipsMediaType.VIDEO)
                fragment.requireViewModel().trackTabClicked(ClipsMediaType.VIDEO)
            }
            fragment.requirePageAdapter().audioFragment -> {
                fragment.requireViewModel().setCurrentTab(ClipsMediaType.AUDIO)
                fragment.requireViewModel().trackTabClicked(ClipsMediaType.AUDIO)
            }
        }
    }
}
