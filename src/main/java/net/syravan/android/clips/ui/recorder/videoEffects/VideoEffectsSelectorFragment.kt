/*
 * Shows a horizontal, sticky-header list of video effects and keeps it in step with a
 * VideoEffectsViewModel shared with the parent fragment. Observers on that view model drive the
 * adapter: effectUIs replaces the list and sizes the header sections, selectedEffect moves the
 * isSelected flag, sessionExists picks the left header title, and loginRequiredEvent opens the
 * account promo screen. Taps go back to the view model through selectEffect, and the click handler
 * itself never touches the adapter. The adapter is created on the first effect list and reused
 * after that.
 */
package net.syravan.android.clips.ui.recorder.videoEffects

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import net.syravan.android.clips.databinding.FragmentVideoEffectsSelectorBinding
import net.syravan.android.clips.models.ui.ClipsVideoEffectUI
import app.common.domain.model.effect.category.EffectCategory as UnlockState
import net.syravan.android.clips.ui.recorder.videoEffects.LiveDataObserverAdapter
import net.syravan.android.clips.ui.recorder.videoEffects.VideoEffectItemView
import net.syravan.android.clips.ui.recorder.videoEffects.VideoEffectsAdapter
import app.media.core.common.logging.logger.LoggerHolder
import app.resource.ResourceProvider as ResourcesProvider
import app.snackbar.MessageSource as ISnackbarModuleVM
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.base.IBaseViewModel
import net.syravan.android.util.ui.snackbar.SnackbarModuleUI

@AndroidEntryPoint
class VideoEffectsSelectorFragment : Hilt_VideoEffectsSelectorFragment<IBaseViewModel, ViewBinding>() {

    private val snackbar = SnackbarModuleUI()

    @Inject
    lateinit var analytics: ResourcesProvider

    private var adapter: VideoEffectsAdapter? = null

    /**
     * Assumes every clicked view is a VideoEffectItemView; the item it holds is handed to the view
     * model.
     */
    private val onEffectClicked: (View) -> Unit = { view ->
        val videoEffectItemView = (view as VideoEffectItemView)
        (viewModel as VideoEffectsViewModel).selectEffect(videoEffectItemView.getItem())
    }

    override fun createViewModel(): IBaseViewModel {
        // The view model is shared with the parent fragment
        return ViewModelProvider(parentFragment as ViewModelStoreOwner).get(VideoEffectsViewModel::class.java)
    }

    override fun setupObservers() {
        snackbar.observeViewModel(viewModel as ISnackbarModuleVM, viewLifecycleOwner)

        (viewModel as VideoEffectsViewModel).sessionManager.sessionExists.observe(
            viewLifecycleOwner,
            LiveDataObserverAdapter { sessionExists ->
                val videoFilterScreenSectionTitleUnlocked = if (sessionExists)
                    // The left header title depends on whether a session exists; the right header
                    // always gets the regular title.
                    getString(R.string.video_filter_screen_section_title_unlocked)
                else
                    getString(R.string.video_filter_screen_section_title_locked)
                (binding as FragmentVideoEffectsSelectorBinding?)?.apply {
                    val videoFilterScreenSectionTitleRegular =
                        getString(R.string.video_filter_screen_section_title_regular)
                    this.horizontalRecyclerviewSticky.leftHeader.text = videoFilterScreenSectionTitleUnlocked
                    this.horizontalRecyclerviewSticky.rightHeader.text = videoFilterScreenSectionTitleRegular
                }
            })

        (viewModel as VideoEffectsViewModel).effectUIs.observe(
            viewLifecycleOwner,
            LiveDataObserverAdapter { videoEffectsUI ->
                LoggerHolder.logger
                    ?.log(
                        TAG,
                        "updateVideoEffectsUI()"
                    )

                // When an adapter already exists, the new list replaces its effects and the
                // element equal to the current selection is flagged again. Without that, a fresh
                // list would show nothing selected. On the first emission the adapter is only
                // created here and is attached below.
                adapter?.let { adapter ->
                    adapter.effects = videoEffectsUI
                    val videoEffectUI = videoEffectsUI.firstOrNull { (it == adapter.selectedEffect) }
                    videoEffectUI?.isSelected = true

                    adapter.notifyDataSetChanged()
                }
                    ?: run {
                        adapter = VideoEffectsAdapter(videoEffectsUI, onEffectClicked)
                    }

                (binding as FragmentVideoEffectsSelectorBinding?)?.apply {
                    val stickyHeaders = this.horizontalRecyclerviewSticky
                    // The recycler view is set up and given the adapter only once, the first time
                    // the binding has no adapter.
                    if (stickyHeaders.adapter == null) {
                        stickyHeaders.setupRecyclerView()
                        stickyHeaders.adapter = adapter!!
                    }
                    // Left section size is the count of SESSION_UNLOCKED effects, and the right
                    // section starts at the first UNRESTRICTED index. Example: [session, session,
                    // unrestricted, unrestricted] gives a left size of 2 and a first right
                    // position of 2. With no UNRESTRICTED effect, indexOfFirst passes -1.
                    val unlockedVideoEffects = videoEffectsUI.filter {
                        it.effect.unlockElement.state == UnlockState.SESSION_UNLOCKED
                    }
                    stickyHeaders.setLeftItemsSize(unlockedVideoEffects.size)
                    val middleIndex =
                        videoEffectsUI.indexOfFirst { it.effect.unlockElement.state == UnlockState.UNRESTRICTED }
                    stickyHeaders.setFirstRightItemPosition(middleIndex)
                    stickyHeaders.updateHeaderVisibility()
                }
            })

        (viewModel as VideoEffectsViewModel).selectedEffect.observe(
            viewLifecycleOwner,
            LiveDataObserverAdapter { videoEffectUI ->
                LoggerHolder.logger
                    ?.log(
                        "VideoEffectSelectorFrag",
                        "updateSelectedVideoEffectUI(videoEffectUI = $videoEffectUI)"
                    )
                // Does nothing until the first effect list has created the adapter, or when the
                // emitted effect already equals the current selection.
                adapter?.let { adapter ->
                    if (adapter.selectedEffect != videoEffectUI) {
                        // Clears the flag on the list element equal to the old selection, before
                        // selectedEffect is overwritten.
                        val previousVideoEffectUI = adapter.effects.firstOrNull { (it == adapter.selectedEffect) }
                        previousVideoEffectUI?.isSelected = false

                        videoEffectUI?.isSelected = true
                        adapter.selectedEffect = videoEffectUI

                        // The emitted object and the list element are matched with ==, so they may
                        // be different instances. The element the adapter actually shows is
                        // flagged as well.
                        val newVideoEffectUI = adapter.effects.firstOrNull { (it == adapter.selectedEffect) }
                        newVideoEffectUI?.isSelected = true
                        adapter.notifyDataSetChanged()
                    }
                }
            })

        (viewModel as VideoEffectsViewModel).loginRequiredEvent.observe(viewLifecycleOwner, LiveDataObserverAdapter { event ->
            if (event.tryHandle()) {
                // tryHandle makes each login event navigate at most once, even if it is observed
                // again.
                navController.navigate(R.id.action_global_nav_account_promo, Bundle())
            }
        })

    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        // The view is not attached here; the fragment attaches the returned root itself.
        return FragmentVideoEffectsSelectorBinding.inflate(inflater, container, false)
    }

    override fun setupViews(root: View) {
        val context = requireContext()
        // Relies on the binding already being inflated. The snackbar needs this context and
        // container before it can show messages.
        val content = (binding!! as FragmentVideoEffectsSelectorBinding).content
        snackbar.setContextAndContainer(context, content)
    }

    /**
     * Visibility is passed to the view model and the no-internet snackbar is requested on both
     * hiding and showing. Only showing goes on to scroll.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        (viewModel as VideoEffectsViewModel).isVisible = !hidden
        (viewModel as VideoEffectsViewModel).showNoInternetSnackbar()
        if (hidden) return
        val selectedEffect: ClipsVideoEffectUI = (viewModel as VideoEffectsViewModel).selectedEffect.value ?: return
        val videoEffects: List<ClipsVideoEffectUI> = (viewModel as VideoEffectsViewModel).effectUIs.value ?: return
        // indexOf matches by equality and returns -1 when the selected effect is not in the
        // current list, so no scroll happens then.
        val selectedEffectIndex = videoEffects.indexOf(selectedEffect)

        if (selectedEffectIndex >= 0) {
            (binding as FragmentVideoEffectsSelectorBinding?)?.apply {
                this.horizontalRecyclerviewSticky.scrollToPosition(selectedEffectIndex)
            }
        }
    }

    companion object {
        /**
         * Tag for the effect list log; the selection log writes the same text as a literal.
         */
        private const val TAG = "VideoEffectSelectorFrag"
    }
}
