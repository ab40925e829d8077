/*
 * Runs the gallery screen: a pager with tabs showing video on page 0 and audio on page 1, kept in
 * step with the view model's currentTab. The fragment reacts to one-shot media events from that
 * view model by opening the detail screen, showing undo snackbars and sending analytics events.
 * The view model comes from the activity scope, so its tab and its deleting flag outlive this
 * fragment's view. The observer on currentTab writes to viewPager, which setupViews assigns, so
 * setupViews must run before that observer fires. Undo snackbar buttons call back into the view
 * model, which then sends new events to the same observer.
 */
package net.syravan.android.clips.ui.gallery

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import java.io.Serializable
import androidx.fragment.app.setFragmentResultListener
import net.syravan.android.clips.R
import app.clips.analytics.events.BookmarkProperties
import app.clips.analytics.events.BookmarkRemoveEvent
import app.clips.analytics.events.CardClickTracker.CardType
import app.clips.analytics.events.DeleteButtonEvent
import app.clips.analytics.events.ShareButtonEvent
import app.clips.analytics.events.UnbookmarkUndoEvent
import app.clips.analytics.events.UndoBookmarkProperties
import app.clips.analytics.events.UndoDeletedEvent
import app.ui.binding.TabPagerBinding as FragmentGalleryBinding
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.models.media.ClipsMediaType.AUDIO
import net.syravan.android.clips.models.media.ClipsMediaType.VIDEO
import net.syravan.android.clips.ui.base.BaseBindingFragment
import net.syravan.android.clips.ui.gallery.GalleryViewModel.MediaEvent.EventType
import app.gallery.media.GalleryPagerAdapter
import app.gallery.media.GalleryPageChangeListener
import app.gallery.media.GalleryResultListener
import app.gallery.media.UndoDeleteAction
import app.analytics.DefaultDispatchers
import app.analytics.DispatcherType
import app.analytics.ScreenEvent
import app.analytics.TrackingEvent
import app.snackbar.SnackbarRequest.DismissAction
import app.snackbar.SnackbarRequest.DismissAction.DISMISS
import net.syravan.android.util.ui.snackbar.SnackbarModuleUI

/**
 * Uses TabPagerBinding under the alias FragmentGalleryBinding, so binding.viewPager, binding.tabs
 * and binding.content all come from that layout.
 */
class GalleryFragment : BaseBindingFragment<GalleryViewModel, FragmentGalleryBinding>() {

    /**
     * Built with the fragment but given its activity and container only in setupViews, so every
     * snackbar shown here is placed in binding.content.
     */
    private val snackbarModule = SnackbarModuleUI()
    /**
     * Reading either lateinit field before setupViews assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pageAdapter: GalleryPagerAdapter
    private lateinit var viewPager: ViewPager

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentGalleryBinding.inflate(inflater, container, false)

    override fun createViewModel(): GalleryViewModel {
        // The provider is scoped to the activity, so any other fragment that asks the same
        // activity for GalleryViewModel gets this same instance.
        return ViewModelProvider(requireActivity()).get(GalleryViewModel::class.java)
    }

    override fun setupViews(root: View) {
        setBackPressedEnabled(true)

        // The adapter is given childFragmentManager, so the page fragments are nested inside this
        // fragment and follow its lifecycle.
        pageAdapter = GalleryPagerAdapter(requireContext(), childFragmentManager).also { adapter ->
            viewPager = binding!!.viewPager.apply {
                this.adapter = adapter
                // Keeps up to two pages on each side of the current page attached.
                offscreenPageLimit = 2
                // The !! throws if currentTab has no value yet. Example: AUDIO maps to index 1,
                // and the pager jumps there without animation.
                setCurrentItem(getPageIndex(viewModel.currentTab.value!!), false)

                // The listener gets the fragment itself and can reach the view model and adapter
                // through requireViewModel and requirePageAdapter.
                addOnPageChangeListener(GalleryPageChangeListener(this@GalleryFragment))
            }
        }

        // Must follow the adapter assignment above, so the tabs are built from a pager that
        // already has its adapter.
        binding!!.tabs.setupWithViewPager(viewPager)

        // setup snack bar
        snackbarModule.setContextAndContainer(requireActivity(), binding!!.content)

        // track screen
        viewModel.galleryAnalytics.events.tracker.trackScreen(ScreenEvent("screen_gallery"))
    }

    /**
     * Both LiveData observers are bound to viewLifecycleOwner, so they are removed when the view
     * is destroyed and added again when it is recreated.
     */
    override fun setupObservers() {
        // listen to results from the media detail screen
        setFragmentResultListener("MediaDetailFragment", GalleryResultListener(this))

        // follow the selected tab
        viewModel.currentTab.observe(viewLifecycleOwner, Observer<ClipsMediaType> { type ->
            viewPager.currentItem = getPageIndex(type)
        })

        // observe tab item actions
        viewModel.eventsLiveData.observe(viewLifecycleOwner, Observer<GalleryViewModel.MediaEvent?> { event ->
            event?.consumeContent()?.run {
                // When consumeContent yields null, the whole block is skipped. Otherwise the
                // receiver of run, this@run, is the ClipsMedia the event is about.
                when (event.eventType) {
                    // navigate to media detail
                    EventType.OPEN_DETAIL -> {
                        // gate: a detail navigation is already pending
                        if (viewModel.deleting) return@Observer

                        // Set before navigating, so a second OPEN_DETAIL or SHARE that arrives
                        // before the flag is cleared is dropped. Nothing in this class sets it
                        // back to false.
                        viewModel.deleting = true
                        // For click tracking, a null detailFavourite counts as not bookmarked.
                        // Example: a VIDEO with detailFavourite null is tracked as CardType.VIDEO,
                        // not BOOKMARKED_VIDEO.
                        navigateToMediaDetail(this@run, false)

                        // card click tracking
                        when {
                            (event.detailFavourite == true) && (this@run.type == VIDEO) -> viewModel.galleryAnalytics.events.trackClick(CardType.BOOKMARKED_VIDEO)
                            (event.detailFavourite == true) && (this@run.type == AUDIO) -> viewModel.galleryAnalytics.events.trackClick(CardType.BOOKMARKED_AUDIO)
                            (event.detailFavourite != true) && (this@run.type == VIDEO) -> viewModel.galleryAnalytics.events.trackClick(CardType.VIDEO)
                            (event.detailFavourite != true) && (this@run.type == AUDIO) -> viewModel.galleryAnalytics.events.trackClick(CardType.AUDIO)
                        }
                    }
                    // navigate to media detail & immediate share
                    EventType.SHARE -> {
                        // gate: a detail navigation is already pending
                        if (viewModel.deleting) return@Observer

                        viewModel.deleting = true
                        navigateToMediaDetail(this@run, true)

                        // share button tracking event
                        val dispatchers = DefaultDispatchers.mParticleOnly.toMutableSet()
                        // toMutableSet makes a new set, so adding SINGULAR leaves
                        // DefaultDispatchers.mParticleOnly unchanged. Share clicks are therefore
                        // sent to both dispatchers.
                        dispatchers.add(DispatcherType.SINGULAR)
                        viewModel.galleryAnalytics.events.tracker.track(
                            TrackingEvent("screen_gallery", "ContextualMenuOption Clicked", dispatchers, ShareButtonEvent(this@run.type))
                        )
                    }
                    // add to bookmarks
                    EventType.ADDED_TO_BOOKMARKS -> {
                        // The snackbar's button calls undoBookmark. That sends the UNDO_BOOKMARKS
                        // event handled below.
                        showBookmarkedSnackbar(this@run)

                        // bookmark button tracking event
                        viewModel.galleryAnalytics.events.tracker.track(
                            TrackingEvent("screen_gallery", "ContextualMenuOption Clicked", properties = BookmarkProperties(this@run.type))
                        )
                    }
                    // remove from bookmarks
                    EventType.REMOVED_FROM_BOOKMARKS -> {
                        showUnbookmarkedSnackbar(this@run)

                        // unbookmark button tracking event
                        viewModel.galleryAnalytics.events.tracker.track(
                            TrackingEvent("screen_gallery", "ContextualMenuOption Clicked", properties = BookmarkRemoveEvent(this@run.type))
                        )
                    }
                    // Picks the snackbar from the item's current favourite value. A re-bookmarked
                    // item shows the bookmarked snackbar again, which can itself be undone. These
                    // cases track "Button Clicked" rather than "ContextualMenuOption Clicked".
                    EventType.UNDO_BOOKMARKS -> {
                        when {
                            favourite -> {
                                showBookmarkedSnackbar(this@run)

                                // bookmark button tracking event
                                viewModel.galleryAnalytics.events.tracker.track(
                                    TrackingEvent("screen_gallery", "Button Clicked", properties = UndoBookmarkProperties(this@run.type))
                                )
                            }
                            else -> {
                                showUnbookmarkedSnackbar(this@run)

                                // bookmark button tracking event
                                viewModel.galleryAnalytics.events.tracker.track(
                                    TrackingEvent("screen_gallery", "Button Clicked", properties = UnbookmarkUndoEvent(this@run.type))
                                )
                            }
                        }
                    }
                    // display deleted media undo snack bar
                    EventType.DELETE -> {
                        // Uses the same timeout resource as the bookmark snackbars.
                        // UndoDeleteAction is passed where a () -> DismissAction callback is
                        // expected, so the button runs that action.
                        showSnackbar(
                            when (this@run.type) {
                                AUDIO -> getString(R.string.alert_gallery_audio_deleted_text)
                                VIDEO -> getString(R.string.alert_gallery_video_deleted_text)
                            },
                            when (this@run.type) {
                                AUDIO -> getString(R.string.alert_gallery_audio_deleted_button)
                                VIDEO -> getString(R.string.alert_gallery_video_deleted_button)
                            },
                            resources.getInteger(R.integer.gallery_media_bookmark_undo_timeout),
                            UndoDeleteAction(
                                fragment = this@GalleryFragment,
                                media = this@run
                            )
                        )

                        // Tracks the delete only when undoFlag is exactly true; null or false
                        // skips it. Inside the inner run the receiver is the Boolean, so type
                        // still resolves to the media's type.
                        event.undoFlag?.takeIf {
                            it == true
                        }?.run {
                            viewModel.galleryAnalytics.events.tracker.track(
                                TrackingEvent("screen_gallery", "ContextualMenuOption Clicked", properties = DeleteButtonEvent(type))
                            )
                        }
                    }
                    // dismiss
                    EventType.DELETE_END -> {
                        // DELETE_END only closes the snackbar, with no tracking and no undo.
                        snackbarModule.dismissSnackbar()
                    }
                    // undo the deletion
                    EventType.DELETE_UNDO -> {
                        // Closes the snackbar and records the undo. Nothing in this branch puts
                        // the media back.
                        snackbarModule.dismissSnackbar()

                        // undo button tracking event
                        viewModel.galleryAnalytics.events.tracker.track(
                            TrackingEvent("screen_gallery", "Button Clicked", properties = UndoDeletedEvent(this@run.type))
                        )
                    }
                }
            }
        })

    }

    override fun onBackPressed() {
        // Back always navigates to the recorder destination instead of popping the back stack.
        navController.navigate(R.id.nav_recorder)
    }

    /**
     * The when on item.type has no else branch, so it only compiles because ClipsMediaType has
     * just AUDIO and VIDEO. The callback returns DISMISS, so the snackbar closes after
     * undoBookmark is called.
     */
    private fun showBookmarkedSnackbar(item: ClipsMedia) {
        showSnackbar(
            when (item.type) {
                AUDIO -> getString(R.string.alert_gallery_audio_bookmarked_text)
                VIDEO -> getString(R.string.alert_gallery_video_bookmarked_text)
            },
            when (item.type) {
                AUDIO -> getString(R.string.alert_gallery_audio_bookmarked_button)
                VIDEO -> getString(R.string.alert_gallery_video_bookmarked_button)
            },
            resources.getInteger(R.integer.gallery_media_bookmark_undo_timeout),
            callback = {
                viewModel.undoBookmark(item)
                DISMISS
            }
        )
    }

    /**
     * Gives the same undoBookmark callback as the bookmarked snackbar, so the view model decides
     * which way the undo goes.
     */
    private fun showUnbookmarkedSnackbar(item: ClipsMedia) {
        showSnackbar(
            when (item.type) {
                AUDIO -> getString(R.string.alert_gallery_audio_unbookmarked_text)
                VIDEO -> getString(R.string.alert_gallery_video_unbookmarked_text)
            },
            when (item.type) {
                AUDIO -> getString(R.string.alert_gallery_audio_unbookmarked_button)
                VIDEO -> getString(R.string.alert_gallery_video_unbookmarked_button)
            },
            resources.getInteger(R.integer.gallery_media_bookmark_undo_timeout),
            callback = {
                viewModel.undoBookmark(item)
                DISMISS
            }
        )
    }

    /**
     * The media and the shareOnStart flag travel to the detail destination as Bundle arguments.
     */
    private fun navigateToMediaDetail(media: ClipsMedia, shareOnStart: Boolean) {
        // open detail
        navController.navigate(
            R.id.action_global_nav_media_detail,
            Bundle().apply {
                // ClipsMedia is checked at runtime: Parcelable is preferred, Serializable is the
                // fallback, and any other type throws before navigation. The "media" key is
                // the detail destination's argument name.
                if (Parcelable::class.java.isAssignableFrom(ClipsMedia::class.java)) {
                    putParcelable("media", media)
                } else {
                    // This path is reached only if ClipsMedia is not Parcelable, and the cast
                    // below is checked first.
                    if (!Serializable::class.java.isAssignableFrom(ClipsMedia::class.java)) {
                        throw UnsupportedOperationException(
                            ClipsMedia::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                    putSerializable("media", media as Serializable)
                }
                // True only on the SHARE path, false on OPEN_DETAIL.
                putBoolean("shareOnStart", shareOnStart)
            }
        )
    }

    /**
     * Maps the type to a page: VIDEO is page 0 and AUDIO is page 1. setupViews and the currentTab
     * observer both use this mapping.
     */
    private fun getPageIndex(type: ClipsMediaType) = when (type) {
        AUDIO -> 1
        VIDEO -> 0
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including coming back from the detail screen.
        viewModel.onSelectionChanged(true, true, false, true)
    }

    /**
     * Public, so UndoDeleteAction and other listeners can show a snackbar. A null duration is
     * passed straight to the snackbar module.
     */
    fun showSnackbar(message: String, buttonText: String, duration: Int?, callback: () -> DismissAction) {
        snackbarModule.showSnackbarWithText(message, buttonText, duration, callback)
    }

    /**
     * The view model, for the listeners in app.gallery.media. Throws before onCreate.
     */
    fun requireViewModel(): GalleryViewModel = viewModel

    /**
     * The pager adapter built in setupViews. Throws before the views are set up.
     */
    fun requirePageAdapter(): GalleryPagerAdapter = pageAdapter

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
