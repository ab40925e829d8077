/*
 * Shows how much space the downloaded video effects take and lets the user remove one effect, with
 * undo, or clear them all after a confirmation dialog. The view model's live data drives the
 * screen: the effects list feeds the adapter, the size title, the header count and whether the
 * expand icon and clear button are enabled. A boolean flag expands or collapses the downloads
 * section, a deleting flag swaps the clear button's label for a spinner, and two one-shot events
 * show snackbars. inflateBinding builds the binding, setupViews wires clicks and the snackbar and
 * dialog modules, and setupObservers connects the live data.
 */
package net.syravan.android.clips.ui.settings.dataUsage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import net.syravan.android.clips.R
import net.syravan.android.clips.analytics.remote.AlertDisplayed
import net.syravan.android.clips.analytics.remote.ButtonClicked
import net.syravan.android.clips.analytics.remote.IconClicked
import net.syravan.android.clips.databinding.FragmentDataUsageBinding
import net.syravan.android.clips.models.videoEffect.VideoEffect
import app.ui.base.BaseFragment
import net.syravan.android.clips.ui.base.IBaseViewModel
import net.syravan.android.util.core.analytics.AnalyticsEvent
import app.resource.ResourceProvider as ResourcesProvider
import net.syravan.android.util.ui.CollapseAnimation
import net.syravan.android.util.ui.ExpandAnimation
import net.syravan.android.util.ui.dialog.DialogModuleUI
import app.video.surface.dialog.DialogParameters
import app.snackbar.MessageSource as ISnackbarModuleVM
import net.syravan.android.util.ui.snackbar.SnackbarModuleUI
import app.snackbar.SnackbarRequest as SnackbarParams
import app.clips.detail.NullDismissResultProvider as ClearAllSnackbarCallback
import app.clips.detail.NullDismissResultProvider as ErrorSnackbarCallback
import net.syravan.android.widgets.BoldTextview
import net.syravan.android.widgets.RegularTextview

@AndroidEntryPoint
class DataUsageFragment : Hilt_DataUsageFragment<DataUsageViewModel, FragmentDataUsageBinding>(),
    View.OnClickListener {

    companion object {
        private const val defaultPosition = 0
    }

    /**
     * Set by field injection and passed only to the adapter when it is first created.
     */
    @Inject
    lateinit var resourcesProvider: ResourcesProvider

    /**
     * Needs setContextAndContainer from setupViews before it can show anything, and is tied to the
     * view model in setupObservers.
     */
    private val snackbarModule = SnackbarModuleUI()

    /**
     * Stays null until the first effects list arrives; later lists reuse this instance.
     */
    private var videoEffectsAdapter: VideoEffectsAdapter? = null

    /**
     * Gets its context in setupViews and is used only by the clear-all click.
     */
    private val dialogModule = DialogModuleUI()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentDataUsageBinding {
        // Inflated without attaching, so the caller places the returned root.
        val view = inflater.inflate(R.layout.fragment_data_usage, container, false)
        // Id of the view looked up last, reported when it is missing
        var missingId = R.id.clear_all_btn
        // Each lookup is nested in the previous one, and missingId is updated just before each
        // lookup, so falling out of the nest reports the first view that was not found.
        val clearAllBtn = view.findViewById<RelativeLayout>(R.id.clear_all_btn)
        if (clearAllBtn != null) {
            missingId = R.id.clear_all_loader
            val clearAllLoader = view.findViewById<ProgressBar>(R.id.clear_all_loader)
            if (clearAllLoader != null) {
                missingId = R.id.clear_all_tv
                val clearAllTv = view.findViewById<BoldTextview>(R.id.clear_all_tv)
                if (clearAllTv != null) {
                    // A root that is not a LinearLayout throws ClassCastException here, not the
                    // missing-view exception below.
                    val content = view as LinearLayout
                    missingId = R.id.downloads_expandable
                    val downloadsExpandable = view.findViewById<LinearLayout>(R.id.downloads_expandable)
                    if (downloadsExpandable != null) {
                        missingId = R.id.downloads_header
                        val downloadsHeader = view.findViewById<LinearLayout>(R.id.downloads_header)
                        if (downloadsHeader != null) {
                            missingId = R.id.downloads_title
                            val downloadsTitle = view.findViewById<RegularTextview>(R.id.downloads_title)
                            if (downloadsTitle != null) {
                                missingId = R.id.expand_downloads_icon
                                val expandDownloadsIcon = view.findViewById<ImageView>(R.id.expand_downloads_icon)
                                if (expandDownloadsIcon != null) {
                                    missingId = R.id.separator
                                    val separator = view.findViewById<View>(R.id.separator)
                                    if (separator != null) {
                                        missingId = R.id.toolbar
                                        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
                                        if (toolbar != null) {
                                            missingId = R.id.toolbar_tv
                                            val toolbarTv = view.findViewById<BoldTextview>(R.id.toolbar_tv)
                                            if (toolbarTv != null) {
                                                missingId = R.id.video_effects_header
                                                val videoEffectsHeader =
                                                    view.findViewById<RegularTextview>(R.id.video_effects_header)
                                                if (videoEffectsHeader != null) {
                                                    missingId = R.id.video_effects_recycler
                                                    val videoEffectsRecycler =
                                                        view.findViewById<RecyclerView>(R.id.video_effects_recycler)
                                                    if (videoEffectsRecycler != null) {
                                                        // The root is passed twice, once as the binding's
                                                        // root and once as content, which setupViews hands
                                                        // to the snackbar module as its container.
                                                        return FragmentDataUsageBinding(
                                                            content,
                                                            clearAllBtn,
                                                            clearAllLoader,
                                                            clearAllTv,
                                                            content,
                                                            downloadsExpandable,
                                                            downloadsHeader,
                                                            downloadsTitle,
                                                            expandDownloadsIcon,
                                                            separator,
                                                            toolbar,
                                                            toolbarTv,
                                                            videoEffectsHeader,
                                                            videoEffectsRecycler
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the id is turned into its full resource name
        // for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createViewModel(): DataUsageViewModel {
        // Scoped to this fragment, so repeated calls on the same fragment return the same view
        // model instance.
        return ViewModelProvider(this).get(DataUsageViewModel::class.java)
    }

    override fun setupObservers() {
        // The view model is cast to the snackbar message source; this throws if it does not
        // implement it.
        snackbarModule.observeViewModel(viewModel as ISnackbarModuleVM, this)
        // true expands the downloads section and false collapses it; onClick toggles this value.
        viewModel.isLoading.observe(this) {
            setDownloadsExpanded(it)
        }
        viewModel.effectsList.observe(this) {
            binding?.let { binding ->
                if (videoEffectsAdapter == null) {
                    videoEffectsAdapter =
                        VideoEffectsAdapter(
                            it,
                            requireContext(),
                            effectDeleteCallback,
                            resourcesProvider
                        )
                    binding.videoEffectsRecycler.adapter = videoEffectsAdapter
                } else {
                    videoEffectsAdapter!!.items = it
                    videoEffectsAdapter!!.notifyDataSetChanged()
                }
                // The total is recomputed on every emission and shown in megabytes with one
                // decimal, half-even rounding. For example 5,242,880 gives 5.0 MB, 1,572,864 gives
                // 1.5 MB, and 262,144 gives exactly 0.25, which rounds to 0.2.
                viewModel.totalSize = viewModel.calculateTotalSize()
                val totalMb =
                    BigDecimal(viewModel.totalSize / (1024.0 * 1024.0)).setScale(
                        1,
                        RoundingMode.HALF_EVEN
                    ).toDouble()
                binding.downloadsTitle.text = getString(
                    R.string.data_usage_screen_downloads_size_title,
                    "$totalMb MB"
                )
                // The header shows the number of effects in the current list.
                binding.videoEffectsHeader.text = getString(
                    R.string.data_usage_screen_downloads_dropdown_info,
                    it.size.toString()
                )
                binding?.let { mbinding ->
                    if (it.isEmpty()) {
                        mbinding.expandDownloadsIcon.isEnabled = false
                        mbinding.expandDownloadsIcon.alpha = 0.5f
                        setDownloadsExpanded(false)
                        mbinding.clearAllBtn.isEnabled = false
                        mbinding.clearAllBtn.alpha = 0.5f
                    } else {
                        mbinding.expandDownloadsIcon.isEnabled = true
                        mbinding.expandDownloadsIcon.alpha = 1f
                        mbinding.clearAllBtn.isEnabled = true
                        mbinding.clearAllBtn.alpha = 1f
                    }
                }
            }
        }
        // true shows the spinner in place of the clear button's label.
        viewModel.isDeleting.observe(this) {
            showLoaderInClearButton(it)
        }
        viewModel.emptyEvent.observe(this) {
            // tryHandle gates each event, so the error snackbar is shown only when it returns
            // true.
            if (it.tryHandle()) {
                snackbarModule.showSnackbarWithText(
                    getString(R.string.data_usage_screen_downloads_clear_error_info),
                    getString(R.string.data_usage_screen_downloads_clear_error_button),
                    resources.getInteger(R.integer.default_snackbar_timeout),
                    ErrorSnackbarCallback
                )
            }
        }
        viewModel.snackbarEvent.observe(this) {
            if (it.tryHandle()) {
                // Reports beforeDeleteTotalSize, not totalSize, using the same megabyte rounding
                // as the title.
                val spaceInMb =
                    BigDecimal(viewModel.beforeDeleteTotalSize / (1024.0 * 1024.0)).setScale(
                        1,
                        RoundingMode.HALF_EVEN
                    ).toDouble()
                snackbarModule.showSnackbarWithText(
                    getString(
                        R.string.data_usage_screen_downloads_clear_all_info,
                        "$spaceInMb MB"
                    ),
                    getString(R.string.data_usage_screen_downloads_clear_all_info_button),
                    resources.getInteger(R.integer.default_snackbar_timeout),
                    ClearAllSnackbarCallback
                )
            }
        }
    }

    override fun setupViews(root: View) {
        // The navigation listener gets this fragment and handles the toolbar's back icon.
        binding?.toolbar?.setNavigationOnClickListener(NavigationClickListener(this))
        binding?.let {
            it.expandDownloadsIcon.setOnClickListener(this)
            it.clearAllBtn.setOnClickListener(this)
        }
        // The !! makes setupViews depend on the binding being set before it runs.
        snackbarModule.setContextAndContainer(
            requireContext(),
            binding!!.content,
        )
        dialogModule.setContext(requireContext())
    }

    override fun onClick(v: View?) {
        // The clicked view is matched by identity against the binding's views; any other view does
        // nothing.
        when (v) {
            binding?.expandDownloadsIcon -> {
                // A null or false value becomes true, so the first tap expands the section.
                if (viewModel.isLoading.value == true) {
                    viewModel.isLoading.value = false
                } else {
                    viewModel.isLoading.value = true
                }
            }
            binding?.clearAllBtn -> {
                dialogModule.showDialog(
                    DialogParameters(
                        getString(R.string.data_usage_screen_downloads_clear_all_dialog_info),
                        null
                    ).apply {
                        // The negative button carries the clear label and passes 0 to the
                        // listener; the positive button carries the cancel label and passes 1.
                        negativeText = getString(R.string.data_usage_screen_downloads_clear_all_dialog_button_clear)
                        negativeCallback = ClearAllDialogListener(0, this@DataUsageFragment)
                        positiveText = getString(R.string.data_usage_screen_downloads_clear_all_dialog_button_cancel)
                        positiveCallback = ClearAllDialogListener(1, this@DataUsageFragment)
                    }
                )
                // Every time the dialog opens, two events are tracked in order: the alert shown,
                // then the button click.
                viewModel.coroutineHelper.analytics.tracker.track(
                    AnalyticsEvent(
                        screen = "screen_datausage",
                        action = "Alert displayed",
                        remote = AlertDisplayed
                    )
                )
                viewModel.coroutineHelper.analytics.tracker.track(
                    AnalyticsEvent(
                        screen = "screen_datausage",
                        action = "Button Clicked",
                        remote = ButtonClicked
                    )
                )

            }
        }
    }

    /**
     * Called both by the expanded-state observer and by the empty-list branch of the effects
     * observer.
     */
    fun setDownloadsExpanded(isExpanded: Boolean) {
        binding?.let {
            if (isExpanded) {
                // The icon sits at 0 degrees when expanded and 180 degrees when collapsed.
                it.expandDownloadsIcon.rotation = 0f
                // Measure the full height, then grow the section from zero height
                it.downloadsExpandable.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        (it.downloadsExpandable.parent as View).width,
                        View.MeasureSpec.EXACTLY
                    ),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                // The height is measured at the parent's exact width with no height limit, so it
                // is the section's full content height.
                val measuredHeight = it.downloadsExpandable.measuredHeight
                // The height is set to zero before the section is made visible, so the animation
                // grows from nothing instead of showing the full section first.
                it.downloadsExpandable.layoutParams.height = 0
                it.downloadsExpandable.visibility = View.VISIBLE
                ExpandAnimation(
                    it.downloadsExpandable,
                    measuredHeight = measuredHeight
                ).apply {
                    duration = 300
                    // fillAfter keeps the final frame after the 300 ms animation ends.
                    fillAfter = true
                }.also { expand ->
                    it.downloadsExpandable.startAnimation(expand)
                }
            } else {
                it.expandDownloadsIcon.rotation = 180f
                // Collapses from the height left by the last measure, which is the expand pass or
                // the layout pass.
                CollapseAnimation(
                    it.downloadsExpandable,
                    measuredHeight = it.downloadsExpandable.measuredHeight
                ).apply {
                    duration = 300
                    fillAfter = true
                }.also { expand ->
                    it.downloadsExpandable.startAnimation(expand)
                }
            }
        }
    }

    /**
     * INVISIBLE, not GONE, keeps both views' space, so the button keeps its size while the label
     * and spinner swap.
     */
    private fun showLoaderInClearButton(isLoading: Boolean) {
        binding?.let {
            if (isLoading) {
                it.clearAllTv.visibility = View.INVISIBLE
                it.clearAllLoader.visibility = View.VISIBLE
            } else {
                it.clearAllLoader.visibility = View.INVISIBLE
                it.clearAllTv.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The adapter calls this when a single effect is removed. The effect is recorded in
     * selectedEffects and removed from the list, and the same list is assigned back so observers
     * run again. A snackbar then shows the freed size, with an undo action and a dismiss callback
     * that both get the effect and its position.
     */
    private val effectDeleteCallback: (Int, VideoEffect) -> Unit = { position: Int, videoEffect: VideoEffect ->
        viewModel.selectedEffects.add(videoEffect)
        viewModel.effectsList.value?.remove(videoEffect)
        viewModel.effectsList.value = viewModel.effectsList.value
        val spaceInMb = BigDecimal(
            (videoEffect.fileInfo?.size ?: 0).toDouble() / (1024.0 * 1024.0)
        )
            .setScale(1, RoundingMode.HALF_EVEN)
            .toDouble()
        snackbarModule.showSnackbar(
            SnackbarParams(
                getString(
                    R.string.data_usage_screen_downloads_clear_effect_info,
                    "$spaceInMb MB"
                ),
                null
            ).apply {
                // Uses the same timeout resource as the other snackbars on this screen.
                duration = resources.getInteger(R.integer.default_snackbar_timeout)
                actionLabel = getString((R.string.data_usage_screen_downloads_clear_effect_button))
                // The undo action gets the original position, so the effect can be put back where
                // it was.
                action = UndoSnackbarCallback(this@DataUsageFragment, videoEffect, position)
                // Runs when the snackbar is dismissed and gets the same effect and position as the
                // undo action.
                callback = ClearEffectsSnackbarCallback(this@DataUsageFragment, videoEffect, position)
            }
        )
        viewModel.coroutineHelper.analytics.tracker.track(
            AnalyticsEvent(
                screen = "screen_datausage",
                action = "Icon Clicked",
                remote = IconClicked
            )
        )
    }
}
