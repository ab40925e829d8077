/*
 * Lets the user title a trimmed audio or video clip and then save it, or save and share it.
 * createViewModel loads the navigation arguments into the view model and starts the preview task,
 * but only when tryClaim() returns false. setupViews wires the listeners, prefills the title or
 * raises the keyboard, and picks the audio or video preview. setupObservers then follows the view
 * model's thumbnail, save-enabled and navigation LiveData. The buttons and back press all end in
 * navigationLiveData, whose one-shot event chooses one of three exits.
 */
package net.syravan.android.clips.ui.saveAndShare

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import kotlinx.coroutines.launch
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.base.BaseBindingFragment
import net.syravan.android.clips.ui.base.IBaseViewModel
import app.media.core.common.event.EventParam
import net.syravan.android.util.ui.dialog.DialogModuleUI
import app.video.surface.dialog.DialogController as IDialogModuleVM
import app.video.surface.loader.LoadingState as ILoaderModuleVM
import net.syravan.android.util.ui.loader.LoaderModuleUI
import app.ui.binding.ScrollFormBinding as FragmentSaveAndShareBinding
import app.clips.saveshare.ui.SaveAndShareFragmentArgs
import app.clips.saveshare.ui.SaveShareClickListener
import app.clips.saveshare.ui.SaveShareLayoutListener
import app.clips.saveshare.ui.TitleFocusListener
import app.clips.saveshare.ui.CharCountWatcher
import app.clips.saveshare.ui.MediaHeightAdjuster
import app.clips.saveshare.ui.AudioHeightAdjuster
import app.clips.saveshare.ui.ShareDraft
import app.clips.analytics.events.TrimBackButtonEvent as IconClickedParams
import app.clips.analytics.events.TrimStateContentEvent as SaveAndShareClickedParams
import app.clips.analytics.events.TrimmedTimeEvent as SaveClickedParams
import app.clips.analytics.events.TrimContentTypeEvent as ScreenShareParams
import app.analytics.DispatcherType
import app.analytics.DefaultDispatchers
import app.analytics.ScreenEvent
import app.analytics.TrackingEvent

/**
 * Acts as its own click listener for both save buttons. Every method casts viewModel to
 * SaveAndShareViewModel, so a view model of any other type fails with ClassCastException.
 */
@AndroidEntryPoint
class SaveAndShareFragment: Hilt_SaveAndShareFragment<IBaseViewModel, FragmentSaveAndShareBinding>(), View.OnClickListener {
    /**
     * Carries media type, URI, voice, quality, duration, trim bounds and optional output name.
     * Read both in createViewModel and in setupViews.
     */
    private val args: SaveAndShareFragmentArgs by navArgs()
    /**
     * Created with the fragment but unusable until setContext and observeViewModel have both run.
     */
    private val dialogModule = DialogModuleUI()
    private val loaderModule = LoaderModuleUI()

    companion object {
        @JvmStatic
        fun getWindowHeight(fragment: SaveAndShareFragment): Int {
            // On API 30 and above the height is the current window's bounds; below that it comes
            // from the default display's size.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Method for Android 11 (API level 30) and above
                fragment.requireActivity().windowManager.currentWindowMetrics.let { it.bounds.bottom - it.bounds.top }
            } else {
                // Deprecated method for older versions
                val point = Point()
                // If windowManager or defaultDisplay is null, getSize never runs and point.y stays
                // 0, so callers then get a height of 0.
                fragment.requireActivity().windowManager?.defaultDisplay?.getSize(point)
                point.y
            }
        }
    }

    override fun setupObservers() {
        // Needs the view model to also implement the dialog and loader interfaces, or these casts
        // throw.
        dialogModule.observeViewModel(viewModel as IDialogModuleVM, this)
        loaderModule.observeViewModel(viewModel as ILoaderModuleVM, this)

        (viewModel as SaveAndShareViewModel).thumbnailLiveData.observe(this, Observer<Bitmap> { bitmap ->
            binding?.run {
                // The same thumbnail goes to both image views; setupViews decides which one is
                // visible for the media type.
                mediaFrameImg.setImageBitmap(bitmap)
                selectedVoiceImg.setImageBitmap(bitmap)
            }
        })

        (viewModel as SaveAndShareViewModel).navigationLiveData.observe(this, Observer<EventParam<ShareDraft>> { event ->
            event.consumeContent()?.let { share ->
                val activity = requireActivity()
                // The keyboard is hidden before any navigation, so it does not stay open over the
                // next screen.
                activity.currentFocus?.windowToken?.let { token ->
                    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(token, 0)
                }
                // apply returns the non-null draft, so the ?: run branch runs only when isPrimary
                // is false. Primary clears back to the recorder, opens the gallery, then stacks
                // media detail on top.
                share.takeIf { it.isPrimary }?.apply {
                    // Passing false keeps nav_recorder itself on the stack.
                    navController.popBackStack(R.id.nav_recorder, false) // pops out whole recorder stack above
                    navController.navigate(R.id.nav_gallery)

                    // arguments of the media detail destination
                    val bundle = Bundle()
                    // Decided at runtime: Parcelable wins if ClipsMedia implements both. If it
                    // implements neither, the exception is thrown before navigation to media
                    // detail.
                    if (Parcelable::class.java.isAssignableFrom(ClipsMedia::class.java)) {
                        bundle.putParcelable("media", media)
                    } else {
                        if (!Serializable::class.java.isAssignableFrom(ClipsMedia::class.java)) {
                            throw UnsupportedOperationException(
                                ClipsMedia::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                            )
                        }
                        bundle.putSerializable("media", media as Serializable)
                    }
                    // Media detail receives the draft's isSaved flag as shareOnStart.
                    bundle.putBoolean("shareOnStart", isSaved)
                    navController.navigate(R.id.action_global_nav_media_detail, bundle, null)
                } ?: run {
                    // A secondary draft only clears back to the recorder and sets no fragment
                    // result.
                    share.takeIf { it.isSecondary }?.apply {
                        navController.popBackStack(R.id.nav_recorder, false) // pops out whole recorder stack above
                    } ?: run {
                        // A plain draft hands its title, which may be null, to whichever fragment
                        // listens on the "Save&ShareFragment" key, then pops just this screen.
                        setFragmentResult("Save&ShareFragment", bundleOf("Title" to share.title))
                        navController.popBackStack() // simple back
                    }
                }
            }
        })

        (viewModel as SaveAndShareViewModel).saveEnabledLiveData.observe(this, Observer<Boolean> { enabled ->
            binding?.run {
                // Both buttons are always enabled or disabled together.
                saveAndShareBtn.isEnabled = enabled
                saveBtn.isEnabled = enabled
            }
        })
    }

    override fun setupViews(root: View) {
        setBackPressedEnabled(true)
        // SaveShareClickListener receives this fragment, so the toolbar's navigation icon is
        // handled with access to it.
        binding?.run { toolbar.setNavigationOnClickListener(SaveShareClickListener(this@SaveAndShareFragment)) }
        binding?.run {
            saveAndShareBtn.setOnClickListener(this@SaveAndShareFragment)
            saveBtn.setOnClickListener(this@SaveAndShareFragment)
        }
        binding?.let { fragmentBinding ->
            fragmentBinding.titleEdittextLayout.titleEt.run {
                // Both title listeners get the binding and the fragment.
                onFocusChangeListener = TitleFocusListener(fragmentBinding, this@SaveAndShareFragment)
                addTextChangedListener(CharCountWatcher(fragmentBinding, this@SaveAndShareFragment))
            }
        }
        val rootView = requireActivity().window.decorView
        // The listener is attached to the activity's decor view, so it fires on layout changes
        // across the whole window, including keyboard show and hide.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(SaveShareLayoutListener(this, rootView))

        // prefill title
        if (args.parameters.outputName != null) {
            // The !! assumes the binding already exists here and throws if it does not.
            binding!!.titleEdittextLayout.titleEt.setText(args.parameters.outputName)
        } else {
            binding?.run {
                // show keyboard if no title prefilled
                requireActivity().run {
                    // Three steps make the keyboard appear with an empty title: the state-visible
                    // input mode, focus on the field and a forced show.
                    window.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    )
                    titleEdittextLayout.titleEt.requestFocus()
                    (getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager?)?.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED, 0
                    )
                }
            }
        }

        // Media types other than AUDIO and VIDEO leave both image views with their inflated
        // visibility and post no height adjuster.
        when ((viewModel as SaveAndShareViewModel).type) {
            ClipsMediaType.AUDIO -> {
                binding?.run {
                    mediaFrameImg.visibility = ImageView.GONE
                    selectedVoiceImg.visibility = ImageView.VISIBLE
                    // Posting defers the adjustment until after the scroll view's layout pass,
                    // when measured sizes exist.
                    binding?.scrollview?.post(AudioHeightAdjuster(this@SaveAndShareFragment))
                }
            }
            ClipsMediaType.VIDEO -> {
                binding?.run {
                    selectedVoiceImg.visibility = ImageView.GONE
                    mediaFrameImg.visibility = ImageView.VISIBLE
                    // Same deferral as the audio branch, using the video-sized adjuster.
                    binding?.scrollview?.post(MediaHeightAdjuster(this@SaveAndShareFragment))
                }
            }
            else -> {}
        }

        with(requireContext()) {
            // The dialog and loader modules are given the fragment's context only here, after
            // setupObservers has bound them to the view model.
            dialogModule.setContext(this)
            loaderModule.setContext(this)
        }

        val analyticsTracker = (viewModel as SaveAndShareViewModel).analyticsTracker.events
        // One screen view is tracked each time setupViews runs.
        analyticsTracker.dispatcher.trackScreen(
            ScreenEvent("screen_share", properties = ScreenShareParams(analyticsTracker))
        )
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment.
     */
    override fun createViewModel(): SaveAndShareViewModel =
        ViewModelProvider(this).get(SaveAndShareViewModel::class.java).apply {
            val mediaType = args.parameters.mediaType
            val inputMediaUri = args.parameters.inputMediaUri
            val voiceSelection = args.parameters.voiceSelection
            val trimCount = args.parameters.quality
            val savedDuration = args.parameters.durationMs
            // The interval runs from startTime to endTime inclusive.
            val trimInterval = args.parameters.startTime..args.parameters.endTime

            // The fields and analytics are filled only when tryClaim() returns false; otherwise
            // the view model keeps its current values.
            if (!tryClaim()) {
                this.type = mediaType
                this.mediaUri = inputMediaUri
                this.voiceSelection = voiceSelection
                this.trimCount = trimCount
                this.savedDuration = savedDuration
                this.trimInterval = trimInterval

                analyticsTracker.events.apply {
                    this.mediaType = mediaType
                    voiceEffect = voiceSelection
                    durationType = trimCount
                    duration = savedDuration
                    // Trimmed time is endTime minus startTime, so start 2000 and end 7000 give
                    // 5000, in the arguments' units.
                    trimmedTime = trimInterval.last - trimInterval.first
                }

                // The preview is built from the clip position at the trim start, in
                // viewModelScope, so it is tied to the view model's lifetime.
                viewModelScope.launch { setupMediaPreviewTask(inputMediaUri, trimInterval.first) }
            }
        }

    /**
     * Back press never saves. It only posts a draft that goes through the same navigation observer
     * as a save.
     */
    override fun onBackPressed() {
        binding?.run {
            val title = titleEdittextLayout.titleEt.text.toString()
            (viewModel as SaveAndShareViewModel).navigationLiveData.value = EventParam(ShareDraft().apply {
                isPrimary = false
                // An empty field becomes null, so the fragment result then carries a null title
                // instead of "".
                this.title = if (title.isEmpty()) null else title
            })
            val analyticsTracker = (viewModel as SaveAndShareViewModel).analyticsTracker.events
            // The back event is tracked with the default dispatchers, unlike the two CTA events in
            // onClick.
            analyticsTracker.dispatcher.trackEvent(
                TrackingEvent("screen_share", "Icon Clicked", properties = IconClickedParams(analyticsTracker))
            )
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FragmentSaveAndShareBinding.inflate(inflater, container, false)

    override fun onClick(view: View) {
        binding?.run {
            // Matches the clicked view by equality against the binding's button instances.
            when(view) {
                saveAndShareBtn -> {
                    (viewModel as SaveAndShareViewModel).saveMedia(titleEdittextLayout.titleEt.text.toString(), true)
                    val analyticsTracker = (viewModel as SaveAndShareViewModel).analyticsTracker.events
                    // toMutableSet makes a copy, so adding SINGULAR affects only this event and
                    // leaves DefaultDispatchers.mParticleOnly unchanged.
                    val dispatchers = DefaultDispatchers.mParticleOnly.toMutableSet()
                    dispatchers.add(DispatcherType.SINGULAR)
                    analyticsTracker.dispatcher.trackEvent(
                        TrackingEvent(
                            "screen_share",
                            "CTA Save and Share Clicked",
                            dispatchers,
                            SaveAndShareClickedParams(analyticsTracker)
                        )
                    )
                }
                saveBtn -> {
                    (viewModel as SaveAndShareViewModel).saveMedia(titleEdittextLayout.titleEt.text.toString(), false)
                    val analyticsTracker = (viewModel as SaveAndShareViewModel).analyticsTracker.events
                    // Same copy-then-add pattern as the save-and-share branch, so each CTA event
                    // goes to mParticle plus Singular.
                    val dispatchers = DefaultDispatchers.mParticleOnly.toMutableSet()
                    dispatchers.add(DispatcherType.SINGULAR)
                    analyticsTracker.dispatcher.trackEvent(
                        TrackingEvent(
                            "screen_share",
                            "CTA Save Clicked",
                            dispatchers,
                            SaveClickedParams(analyticsTracker)
                        )
                    )
                }
            }
        }
    }
}
