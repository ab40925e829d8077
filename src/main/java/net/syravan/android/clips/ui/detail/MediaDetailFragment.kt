/*
 * Shows one clip, audio or video, with playback through the injected player, a styled toolbar
 * menu, bookmark toggling and a share chooser. createViewModel seeds the model from the navigation
 * arguments, setupViews wires the views, and setupObservers turns the model's LiveData events into
 * player commands, navigation and the share flow. A share click disables its button and asks the
 * model to share; the mediaEvents observer re-enables it and opens the chooser, whose result comes
 * back through onShareMediaResult and finishShareResult. The player is initialized and prepared in
 * onCreate, stopped in onStop and released in onDestroy; onPause and onResume coordinate pausing
 * through the model's pause reason.
 */
package net.syravan.android.clips.ui.detail

import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.LabeledIntent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.syravan.android.clips.R
import app.clips.analytics.events.BookmarkAddEvent
import app.clips.analytics.events.BookmarkRemoveProps
import app.clips.analytics.events.PauseEvent
import app.clips.analytics.events.PauseResumeProps
import app.clips.analytics.events.ContentTypeProps as ScreenProps
import app.clips.analytics.events.MediaSizeProps as ShareProps
import app.clips.detail.DismissResultProvider
import app.clips.detail.FavouriteToggleJob
import app.clips.detail.IconTouchListener
import app.clips.detail.MediaDetailFragmentArgs
import app.clips.detail.MediaParcelable
import app.clips.detail.MenuItemClickListener
import app.clips.detail.MenuItemSelectedHandler
import app.clips.detail.NullDismissResultProvider
import app.clips.detail.ViewModelResetAction
import app.ui.binding.VideoHeaderBinding as FragmentMediaDetailBinding
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.detail.downloadMedia.DownloadMediaActivity
import net.syravan.android.clips.ui.detail.downloadMedia.DownloadMediaViewModel
import app.media.core.common.event.Event
import app.media.core.common.logging.logger.LoggerHolder as LoggerProvider
import app.analytics.TrackingEvent as ActionEvent
import app.analytics.ScreenEvent
import app.player.Player as PlayerModule
import app.player.PlayerListener as PlayerModuleCallback
import app.video.surface.AspectRatioSurfaceView as VideoSurfaceView
import net.syravan.android.util.ui.dialog.DialogModuleUI
import net.syravan.android.util.ui.loader.LoaderModuleUI
import net.syravan.android.util.ui.snackbar.SnackbarModuleUI

/**
 * Hilt injects fields in onAttach, so mediaPlayer is already set when onCreate initializes and
 * prepares it.
 */
@AndroidEntryPoint
class MediaDetailFragment : Hilt_MediaDetailFragment<MediaDetailViewModel, FragmentMediaDetailBinding>(), View.OnClickListener {

    /**
     * One player for the fragment's life: initialized and prepared in onCreate, stopped in onStop,
     * released in onDestroy.
     */
    @Inject
    lateinit var mediaPlayer: PlayerModule

    /**
     * Assigned in onCreate; because it is lateinit, a share launched before then would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var shareMediaAction: ActivityResultLauncher<Intent>
    /**
     * Toolbar menu cached in setupViews; the muteStatus observer swaps the sound icon through it
     * and changes nothing while it is still null.
     */
    private var menu: Menu? = null
    var alertDialog: AlertDialog? = null

    /**
     * The three UI helpers get their context in setupViews and subscribe to the model in
     * setupObservers.
     */
    private val dialogModuleUI: DialogModuleUI = DialogModuleUI()
    private val loaderModuleUI: LoaderModuleUI = LoaderModuleUI()
    private val snackbarModuleUI: SnackbarModuleUI = SnackbarModuleUI()

    /**
     * media and shareOnStart seed the model in createViewModel; media.privateUrl is also read
     * directly to prepare playback and to size the file for share analytics.
     */
    private val navArgs: MediaDetailFragmentArgs by navArgs()

    private val mediaDetailViewModel: MediaDetailViewModel
        get() = vm

    /**
     * Kept as a field so onClick can read the last reported video size; both sizes stay null until
     * the player reports one, which is always the case for audio.
     */
    private val mediaPlayerCallback = object : PlayerModuleCallback {

        var videoWidth: Int? = null
        var videoHeight: Int? = null

        override fun onVideoSizeChanged(width: Int, height: Int) {
            videoWidth = width
            videoHeight = height
            LoggerProvider.logger?.debug("MediaDetailFragment", "updateVideoResolution(width = $width, height = $height)")
            (binding as? FragmentMediaDetailBinding)?.apply {
                // Width over height, so 1920x1080 gives about 1.78 and 1080x1920 about 0.56.
                mediaFrameAR.aspectRatio = width.toFloat() / height.toFloat()

                val params = mediaFrameAR.layoutParams as? FrameLayout.LayoutParams

                params?.let {
                    // Tall videos are pinned to the top: 1080x1920 gives 1920 >= 1188, so
                    // TOP|CENTER_HORIZONTAL; 1920x1080 gives 1080 < 2112 and a square 1000x1000
                    // gives 1000 < 1100, so both are centred.
                    if ((height.toFloat() >= width.toFloat() * 1.1F)) {
                        it.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    } else {
                        it.gravity = Gravity.CENTER
                    }
                }

                (mediaView as? VideoSurfaceView)?.let {
                    // Only applies when mediaView is the aspect-ratio surface; requestLayout
                    // re-measures with the new pixel size and invalidate redraws it.
                    it.videoWidthPixels = width
                    it.videoHeightPixels = height
                    it.requestLayout()
                    it.invalidate()
                }

                // Reveals the frame that setupViews hid as INVISIBLE for video, so it first
                // appears with the right ratio and gravity.
                mediaFrame.visibility = View.VISIBLE
            }
        }

        override fun onPlaybackEnded(uri: Uri?) {
            // Delete the finished local file in the background
            if (uri?.scheme == "file") {
                // The safe call above guarantees uri is non-null here; the delete runs on the IO
                // dispatcher in lifecycleScope and is cancelled if the lifecycle is destroyed
                // first, while non-file URIs are never touched.
                lifecycleScope.launch(Dispatchers.IO) {
                    uri.toFile().delete()
                }
            }
        }

        // Stops playback, reports the exception, then shows a type-specific message whose action
        // is a ViewModelResetAction on the model.
        override fun onError(exception: Exception) {
            mediaPlayer.stop()

            this@MediaDetailFragment.report("ERROR_ON_MEDIA_PLAYER", exception, null, null)

            mediaDetailViewModel.let { model ->
                val (messageResId, buttonTextResId) = when (model.getMedia().type) {
                    // The when has no else branch, so adding a ClipsMediaType entry stops this
                    // from compiling until it is handled here.
                    ClipsMediaType.AUDIO -> R.string.dialog_unexpected_error_playing_audio_text to
                            R.string.dialog_unexpected_error_playing_audio_button_ok
                    ClipsMediaType.VIDEO -> R.string.dialog_unexpected_error_playing_video_text to
                            R.string.dialog_unexpected_error_playing_video_button_ok
                }

                model.showMessage(messageResId, null, buttonTextResId, ViewModelResetAction(model))
            }
        }
    }

    /**
     * ViewModelProvider(this) returns the same instance for the fragment's store, so a recreated
     * view can get an already configured model back.
     */
    override fun createViewModel(): MediaDetailViewModel {
        val model: MediaDetailViewModel = ViewModelProvider(this).get(MediaDetailViewModel::class.java)

        val mediaParam: ClipsMedia = navArgs.media
        val shareOnStart: Boolean = navArgs.shareOnStart

        // Seeding runs only when tryClaim() returns false, which keeps the observeForever
        // registration below from being added again for the same model.
        if (model.tryClaim().not()) {
            model.mediaParam = mediaParam
            model.shareOnStart = shareOnStart
            // Tags later analytics events with the media type before any screen or action event is
            // sent.
            model.analytics.events.mediaType = model.mediaParam.type
            // Uses the voice named by the media when the provider returns one; otherwise falls
            // back to the clean selection.
            val mediaVoice = model.getMedia().voiceEffect?.let {
                model.voiceProvider.findVoice(it)
            } ?: model.voiceProvider.getCleanSelection().clipsVoice
            model.mediaVoice = mediaVoice
            // Publishing the voice drives the voiceEvents observer, which loads its image into
            // selectedVoiceImg or clears the image when the value is null.
            model.voiceEvents.value = model.mediaVoice

            // observeForever is not tied to a lifecycle, so this observer stays registered on the
            // model until it is removed explicitly.
            model.muteStatus.observeForever(model.muteObserver)
        }

        return model
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentMediaDetailBinding {
        // attachToParent is false because the fragment framework adds the returned root itself.
        return FragmentMediaDetailBinding.inflate(inflater, group, false)
    }

    override fun setupViews(root: View) {
        setBackPressedEnabled(true)

        // Keeps the soft keyboard hidden while this screen is shown.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        (binding as? FragmentMediaDetailBinding)?.apply {
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }

            toolbar.inflateMenu(R.menu.menu_media_detail)

            // Menu taps go to MenuItemSelectedHandler through the listener wrapper instead of
            // onOptionsItemSelected.
            toolbar.setOnMenuItemClickListener(MenuItemClickListener(MenuItemSelectedHandler(this@MediaDetailFragment)))

            toolbar.overflowIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_more_vertical)

            // Only AppCompatImageView children of an ActionMenuView get IconTouchListener; other
            // children fail the safe cast, and views added after setupViews are not covered.
            toolbar.children.iterator().forEach { child ->
                if (child is ActionMenuView) {
                    val childList = child.children
                    childList.forEach {
                        val imageView = it as? AppCompatImageView
                        imageView?.setOnTouchListener(IconTouchListener(this@MediaDetailFragment))
                    }
                }
            }

            val toolbarMenu = toolbar.menu

            val itemTitle = toolbarMenu.findItem(R.id.change_title)

            // Both change_title and delete must exist in menu_media_detail and carry an icon,
            // because setMenuItemIcon dereferences the icon and its constant state with !!.
            setMenuItemIcon(itemTitle)

            val itemDelete = toolbarMenu.findItem(R.id.delete)

            setMenuItemIcon(itemDelete)

            menu = toolbarMenu

            // Runs after the icon spans are set; SpannableString copies the spans of a Spanned
            // source, so the icons survive the re-wrap.
            val menuSize: Int = toolbarMenu.size()
            for (i in 0 until menuSize) {
                val item: MenuItem = toolbarMenu.getItem(i)
                val spannableString = SpannableString(item.title)
                val language = Locale.getDefault().language
                // With a Locale language of "ja", "ko", "zh" or "ru" each title keeps
                // Typeface.DEFAULT; with "en" each title gets replica_regular.ttf from assets.
                val typeface = if (language.startsWith("zh") ||
                    language.startsWith("ko") ||
                    language.startsWith("ja") ||
                    language.startsWith("ru")) {
                    Typeface.DEFAULT
                } else {
                    Typeface.createFromAsset(requireContext().assets, "replica_regular.ttf")
                }
                // The span covers the whole title, from 0 to its length.
                spannableString.setSpan(CallbackTypefaceSpan(typeface), 0, spannableString.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                item.title = spannableString
            }
        }

        (binding as? FragmentMediaDetailBinding)?.apply {
            // All four views share onClick, which tells them apart by identity.
            shareBtn.setOnClickListener(this@MediaDetailFragment)

            bookmarkBtn.setOnClickListener(this@MediaDetailFragment)
            content.setOnClickListener(this@MediaDetailFragment)
            playBtn.setOnClickListener(this@MediaDetailFragment)
        }

        // Audio hides the surface and shows the selected-voice panel; video does the reverse and
        // attaches the surface to the player.
        when (mediaDetailViewModel.getMedia().type) {
            ClipsMediaType.AUDIO -> {
                (binding as? FragmentMediaDetailBinding)?.apply {
                    mediaView.visibility = View.GONE
                    audioVoiceSelectedRelative.visibility = View.VISIBLE
                }
            }
            ClipsMediaType.VIDEO -> {
                (binding as? FragmentMediaDetailBinding)?.apply {
                    mediaView.visibility = View.VISIBLE
                    audioVoiceSelectedRelative.visibility = View.GONE
                }

                LoggerProvider.logger?.debug("MediaDetailFragment", "initMediaSurface()")

                (binding as? FragmentMediaDetailBinding)?.apply {
                    // INVISIBLE keeps the frame's layout space while hiding it until
                    // onVideoSizeChanged reports the first size.
                    mediaFrame.visibility = View.INVISIBLE

                    mediaPlayer.setSurfaceView(mediaView)
                }
            }
        }

        dialogModuleUI.setContext(requireContext())
        loaderModuleUI.setContext(requireContext())
        // The !! requires the binding to exist here, and snackbars are anchored to the content
        // view.
        snackbarModuleUI.setContextAndContainer(requireContext(), (binding!! as FragmentMediaDetailBinding).content)

        // Track screen
        val tracker = mediaDetailViewModel.analytics.events
        // Sent on every setupViews call, so each new view of this screen is tracked again.
        tracker.dispatcher.trackScreen(ScreenEvent("screen_detail", properties = ScreenProps(tracker)))
    }

    override fun setupObservers() {
        dialogModuleUI.observeViewModel(vm, this)
        snackbarModuleUI.observeViewModel(vm, this)
        loaderModuleUI.observeViewModel(vm, this)

        // Title changes from the model replace the toolbar text.
        mediaDetailViewModel.mediaTitle.observe(this) {
            (binding as? FragmentMediaDetailBinding)?.apply {
                toolbarTv.text = it
            }
        }

        // The bookmark icon and label follow isFavourite; true shows the filled icon with the
        // remove text.
        mediaDetailViewModel.isFavourite.observe(this) {
            (binding as? FragmentMediaDetailBinding)?.apply {
                if (it) {
                    bookmarkIcon.setImageResource(R.drawable.ic_bookmark_filled)
                    bookmarkText.setText(R.string.video_audio_detail_remove_from_bookmarks)
                } else {
                    bookmarkIcon.setImageResource(R.drawable.ic_bookmark)
                    bookmarkText.setText(R.string.video_audio_detail_add_to_bookmarks)
                }
            }
        }

        // Until setupViews has cached the menu, item is null and the icon change is skipped.
        mediaDetailViewModel.muteStatus.observe(this) {
            val item = menu?.findItem(R.id.sound_icon)
            when (it) {
                true -> {
                    item?.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_sound_off)
                }
                false -> {
                    item?.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_sound)
                }
            }
        }

        // GONE removes the share button from layout entirely when the model hides it.
        mediaDetailViewModel.showShare.observe(this) {
            (binding as? FragmentMediaDetailBinding)?.apply {
                shareBtn.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        mediaDetailViewModel.voiceEvents.observe(this) { voice ->
            (binding as? FragmentMediaDetailBinding)?.apply {
                if (voice != null) {
                    // Picasso loads the image asynchronously into the view; a null voice clears it
                    // with resource 0.
                    Picasso.get().load(voice.imageUri).into(selectedVoiceImg)
                } else {
                    selectedVoiceImg.setImageResource(0)
                }
            }
        }

        mediaDetailViewModel.exportEvents.observe(this) {
            // A consumed or non-MediaParcelable event gives null and nothing happens; removeMedia
            // false gives an empty bundle, which still sets the result and pops; removeMedia true
            // sends RemoveMedia and Media.
            val params = (it.consumeContent() as? MediaParcelable)?.let { event: MediaParcelable ->
                if (event.removeMedia.not()) bundleOf() else {
                    bundleOf(
                        "RemoveMedia" to event.removeMedia,
                        "Media" to event.media
                    )
                }
            }

            if (params != null) {
                // The previous screen has to listen under the same key, "MediaDetailFragment", to
                // get this result.
                setFragmentResult("MediaDetailFragment", params)
                nav.popBackStack()
            }
        }

        mediaDetailViewModel.mediaEvents.observe(this) {
            (binding as? FragmentMediaDetailBinding)?.apply {
                // Re-enabled on every emission, even one already handled, which undoes the disable
                // from the share click.
                shareBtn.isEnabled = true
            }

            // The chooser opens only when tryHandle() returns true, so the same emission does not
            // open it again once handled.
            if (it.tryHandle()) {
                (it.content as? ClipsMedia)?.let { media ->
                    try {
                        val context = requireContext()

                        // toFile accepts only file URIs and getUriForFile needs the authority and
                        // file paths configured for the FileProvider; either failure throws and
                        // lands in the catch below.
                        val exportUri = media.getPrimaryUri()?.let { mediaUri ->
                            val exportFile = mediaUri.toFile()
                            FileProvider.getUriForFile(context, "net.syravan.android.clips.fileprovider", exportFile)
                        }

                        // A media without a primary URI ends here silently: no chooser and no
                        // share result.
                        if (exportUri == null) {
                            return@observe
                        }

                        val exportIntent = Intent(context, DownloadMediaActivity::class.java).apply {
                            putExtra("MediaBundle", Bundle().apply {
                                putParcelable("Media", media)
                            })
                        }

                        // Offered as an extra chooser entry that opens DownloadMediaActivity with
                        // the media in its "MediaBundle" bundle.
                        val exportLabeledIntent = LabeledIntent(exportIntent,
                            context.packageName,
                            R.string.video_audio_detail_share_download_option_text,
                            R.drawable.ic_export)

                        val sendIntent = Intent(Intent.ACTION_SEND).apply {
                            type = media.type.mimeType
                            putExtra(Intent.EXTRA_TEXT, media.title)
                            putExtra(Intent.EXTRA_TITLE, media.title)
                            putExtra(Intent.EXTRA_STREAM, exportUri)
                            // Grants the chosen app read access to the content URI in
                            // EXTRA_STREAM.
                            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        }

                        val receiverIntent = Intent(context.applicationContext, SharedMediaReceiver::class.java).apply {
                            // The type is sent as its ordinal, so the receiver's decoding depends
                            // on the order of ClipsMediaType entries.
                            putExtra("mediaType", media.type.ordinal)
                        }

                        // Mutable, so the chooser can add the chosen component to the broadcast.
                        val pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE

                        // Request code 0 with FLAG_UPDATE_CURRENT means every share reuses one
                        // PendingIntent and replaces its extras.
                        val callback = PendingIntent.getBroadcast(context.applicationContext, 0, receiverIntent, pendingIntentFlag)

                        val shareDialogTitle = getString(R.string.video_audio_detail_share_dialog_text)

                        // The chooser reports the chosen target through this intent sender, and
                        // EXTRA_INITIAL_INTENTS places the download entry alongside the share
                        // targets.
                        val shareDialogIntent = Intent.createChooser(sendIntent, shareDialogTitle, callback.intentSender).apply {
                            putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(exportLabeledIntent))
                        }

                        // The activity result returns through shareMediaAction to
                        // onShareMediaResult.
                        shareMediaAction.launch(shareDialogIntent)
                    } catch (e: Exception) {
                        LoggerProvider.logger?.error("MediaDetailFragment", "sendShareIntent() -> Exception = $e")

                        // A failure is turned into an ERROR status, which onShareMediaResult maps
                        // to (true, false), so the user sees the download error dialog.
                        onShareMediaResult(ActivityResult(Activity.RESULT_CANCELED, Intent().apply {
                            putExtra("Status", DownloadMediaViewModel.DownloadStatus.ERROR)
                        }))
                    }
                }
            }
        }

        mediaDetailViewModel.limitEvents.observe(this) {
            (it.consumeContent() as? ClipsMediaType)?.let { mediaType ->
                val arguments = Bundle()
                // An enum class passes the Serializable check, since java.lang.Enum implements
                // Serializable, so the exception is only reachable for a type that is neither.
                if (Parcelable::class.java.isAssignableFrom(ClipsMediaType::class.java)) {
                    arguments.putParcelable("mediaType", mediaType as Parcelable)
                } else {
                    if (!Serializable::class.java.isAssignableFrom(ClipsMediaType::class.java)) {
                        throw UnsupportedOperationException(ClipsMediaType::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    arguments.putSerializable("mediaType", mediaType)
                }
                // Navigates globally to the about-your-content destination with the media type as
                // its only argument.
                nav.navigate(R.id.action_global_nav_about_your_content, arguments, null)
            }
        }

        mediaDetailViewModel.pauseNavigation.observe(this) {
            // Starts playback only when tryHandle() returns true for the event.
            if (it.tryHandle()) mediaPlayer.play()
        }

        mediaDetailViewModel.userPauseNavigation.observe(this) {
            // Also fed by onPause, which posts a fresh Event here when the pause reason is NONE.
            if (it.tryHandle()) mediaPlayer.pause()
        }

        mediaDetailViewModel.muteCommand.observe(this) {
            (it.consumeContent() as? Boolean)?.let { mute ->
                when (mute) {
                    // A true command mutes; false unmutes.
                    true -> mediaPlayer.mute()
                    else -> mediaPlayer.unmute()
                }
            }
        }

        mediaPlayer.getPlayerState().observe(this) {
            (binding as? FragmentMediaDetailBinding)?.apply {
                // The play button is shown for every player state except the one whose ordinal is
                // 3.
                if (it.ordinal != 3) {
                    playBtn.visibility = View.VISIBLE
                } else {
                    playBtn.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered during creation, because registering after the fragment is created throws
        // IllegalStateException.
        shareMediaAction = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onShareMediaResult)

        mediaPlayer.initialize(requireContext())
        // The listener is set before prepare, so size and error callbacks from the first load
        // reach mediaPlayerCallback.
        mediaPlayer.setListener(mediaPlayerCallback)
        mediaPlayer.setLooping(true)
        // With no privateUrl nothing is prepared here.
        navArgs.media.privateUrl?.let {
            mediaPlayer.prepare(it, null, false)
        }
    }

    private fun onShareMediaResult(result: ActivityResult) {
        // OK maps to (true, true) and shows the downloaded snackbar, ERROR maps to (true, false)
        // and shows the error dialog, and a missing status, as when the chooser is cancelled, maps
        // to (false, false) and shows nothing.
        val (isSuccess, isDownloaded) = try {
            val status = result.data?.getSerializableExtra("Status") as? DownloadMediaViewModel.DownloadStatus

            when (status) {
                DownloadMediaViewModel.DownloadStatus.OK -> true to true
                DownloadMediaViewModel.DownloadStatus.ERROR -> true to false
                else -> false to false
            }
        } catch (e: RuntimeException) {
            // RuntimeExceptions are only logged at debug level; any other exception is reported.
            // Both count as no result.
            LoggerProvider.logger?.debug("MediaDetailFragment", "onShareMediaResult(result = $result) -> RuntimeException = $e")

            false to false
        } catch (e: Exception) {
            report("MEDIA_DETAIL_SHARE_RESULT", e, null, null)

            false to false
        }

        finishShareResult(isSuccess, isDownloaded)
    }

    /**
     * Whatever the outcome, the rating prompt check runs last.
     */
    private fun finishShareResult(isSuccess: Boolean, isDownloaded: Boolean) {
        if (isSuccess) {
            mediaDetailViewModel.let { model ->
                if (isDownloaded) {
                    val (messageResId, buttonTextResId) = when (model.getMedia().type) {
                        ClipsMediaType.AUDIO -> R.string.alert_gallery_audio_downloaded_text to
                                R.string.alert_gallery_audio_downloaded_button
                        ClipsMediaType.VIDEO -> R.string.alert_gallery_video_downloaded_text to
                                R.string.alert_gallery_video_downloaded_button
                    }

                    // The snackbar's display time comes from the delete_media_snackbar_timeout
                    // integer resource.
                    val duration = model.resourcesProvider.getInteger(R.integer.delete_media_snackbar_timeout)

                    model.infoEvents.show(messageResId, buttonTextResId, duration, NullDismissResultProvider)
                } else {
                    val (messageResId, buttonTextResId) = when (model.getMedia().type) {
                        ClipsMediaType.AUDIO -> R.string.dialog_audio_unexpected_error_downloading_text to
                                R.string.dialog_audio_unexpected_error_downloading_button_ok
                        ClipsMediaType.VIDEO -> R.string.dialog_video_unexpected_error_downloading_text to
                                R.string.dialog_video_unexpected_error_downloading_button_ok
                    }

                    model.showMessage(messageResId, null, buttonTextResId, DismissResultProvider)
                }
            }
        }

        mediaDetailViewModel.checkRatingPrompt()
    }

    /**
     * Puts the menu icon in front of the title: "Delete" becomes eight spaces plus "Delete", and
     * the ImageSpan on index 0 draws the icon in place of the first space, leaving seven spaces as
     * padding.
     */
    private fun setMenuItemIcon(menuItem: MenuItem) {
        val ss = SpannableStringBuilder()
        ss.append("        ").append(menuItem.title)
        // newDrawable gives a separate instance, so setBounds below leaves the menu item's own
        // icon untouched.
        val drawable = menuItem.icon!!.constantState!!.newDrawable()
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        ss.setSpan(ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        menuItem.title = ss
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with initialize in onCreate; after this the player is not used again by this
        // fragment.
        mediaPlayer.release()
    }

    override fun onPause() {
        super.onPause()

        mediaDetailViewModel.let { model ->
            if (model.pauseReason == MediaDetailViewModel.PauseReason.NONE) {
                model.state["PauseReason"] = MediaDetailViewModel.PauseReason.LIFECYCLE.name
                // The userPauseNavigation observer turns this event into mediaPlayer.pause().
                model.userPauseNavigation.value = Event()
            }
        }
    }

    /**
     * Back handling goes through the model; the only popBackStack in this class is in the
     * exportEvents observer.
     */
    override fun onBackPressed() {
        mediaDetailViewModel.onIconClicked()
        mediaDetailViewModel.showDetails()
    }

    override fun onClick(view: View?) {
        val binding = binding as? FragmentMediaDetailBinding
        when (view) {
            binding?.bookmarkBtn -> {
                // The add or remove event is chosen from the value before the toggle; a null value
                // sends no analytics.
                if (mediaDetailViewModel.isFavourite.value == true) {
                    val tracker = mediaDetailViewModel.analytics.events
                    tracker.dispatcher.trackEvent(ActionEvent("screen_detail", "Icon Clicked",
                        properties = BookmarkRemoveProps(tracker)))
                } else if (mediaDetailViewModel.isFavourite.value == false) {
                    val tracker = mediaDetailViewModel.analytics.events
                    tracker.dispatcher.trackEvent(ActionEvent("screen_detail", "Icon Clicked",
                        properties = BookmarkAddEvent(tracker)))
                }
                val model = mediaDetailViewModel
                // The !! requires isFavourite to hold a value by the time of a click.
                val favourite = !model.isFavourite.value!!
                model.getMedia().favourite = favourite
                // postValue updates the icon on the main thread later; the job runs in
                // viewModelScope and is cancelled only when the model is cleared.
                model.isFavourite.postValue(favourite)
                model.viewModelScope.launch {
                    FavouriteToggleJob(model).run()
                }
            }
            binding?.shareBtn -> {
                // Disabled until the mediaEvents observer runs, so repeated taps don't start
                // several shares.
                binding?.shareBtn?.isEnabled = false
                mediaDetailViewModel.shareMedia()

                lifecycleScope.launch(Dispatchers.IO) {
                    val model = mediaDetailViewModel
                    // A file URI gives its length in bytes, while a content URI or a null
                    // privateUrl gives 0L; the IO dispatcher keeps the file read off the main
                    // thread.
                    val mediaSize = navArgs.media.privateUrl?.let {
                        (if (it.scheme == "file") it.toFile().length() else null) ?: 0L
                    } ?: 0L

                    // Either may be null when no size has been reported yet, as for audio.
                    val width = mediaPlayerCallback.videoWidth
                    val height = mediaPlayerCallback.videoHeight

                    val tracker = model.analytics.events
                    tracker.dispatcher.trackEvent(ActionEvent("screen_detail", "CTA VideoDetail Share Clicked",
                        properties = ShareProps(tracker, mediaSize, width, height)))
                }
            }
            binding?.playBtn -> {
                // Both the play button and the content area toggle the pause; only the analytics
                // properties differ.
                mediaDetailViewModel.togglePause()

                val tracker = mediaDetailViewModel.analytics.events
                tracker.dispatcher.trackEvent(ActionEvent("screen_detail", "Button Clicked",
                    properties = PauseResumeProps(tracker)))
            }
            binding?.content -> {
                mediaDetailViewModel.togglePause()

                val tracker = mediaDetailViewModel.analytics.events
                tracker.dispatcher.trackEvent(ActionEvent("screen_detail", "Button Clicked",
                    properties = PauseEvent(tracker)))
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // With shareOnStart, the first resume sets SharedOnStart, starts the share and returns
        // without resuming playback; later resumes find it true and fall through to the checks
        // below.
        mediaDetailViewModel.let { model ->
            if (model.shareOnStart) {
                val sharedOnStart = model.state.get<Boolean>("SharedOnStart")

                if (sharedOnStart != true) {
                    model.state["SharedOnStart"] = true

                    model.shareMedia()

                    return
                }
            }

            // checkRatingPrompt() is always called first; playback resumes only when it returns
            // false and the pause was not made by the user.
            if (model.checkRatingPrompt().not() &&
                model.pauseReason != MediaDetailViewModel.PauseReason.USER) {
                model.resumeMedia()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Pairs with the start of playback in onResume; the player itself is released only in
        // onDestroy.
        mediaPlayer.stop()
    }
}
