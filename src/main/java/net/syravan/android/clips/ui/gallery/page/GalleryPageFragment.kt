/*
 * Shows one gallery page for either audio or video clips: a favourites strip, a list of all media,
 * and an empty-state panel when there is nothing to show. createViewModel picks the view model
 * class from the "Type" argument. setupViews builds two MediaAdapter instances, and setupObservers
 * then pushes each LiveData list from the view model into its adapter and shows or hides the
 * sections. Taps post SELECT MediaEvents on the view model. Long presses open a popup menu whose
 * one PopupWindow is kept in popupWindow and dismissed on the next long press or in onDestroyView.
 */
package net.syravan.android.clips.ui.gallery.page

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import app.ui.binding.RecyclerSummaryBinding as FragmentGalleryPageBinding
import app.gallery.media.MediaAdapter
import app.ui.gallery.actions.MediaMenuClickListener
import app.ui.gallery.actions.TypeSelectClickListener
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.base.BaseBindingFragment
import net.syravan.android.clips.ui.base.IBaseViewModel

class GalleryPageFragment : BaseBindingFragment<GalleryPageViewModel, FragmentGalleryPageBinding>() {

	companion object {
		/**
		 * Adapter position the favourites list scrolls back to whenever its data changes.
		 */
		const val DEFAULT_INDEX = 0

		/**
		 * Casts the base class's viewModel to the gallery type that createViewModel returns.
		 */
		fun getViewModel(fragment: GalleryPageFragment) = fragment.viewModel as GalleryPageViewModel

		private fun showPopupMenu(fragment: GalleryPageFragment, media: ClipsMedia, view: View,
															xOffset: Int?, yOffset: Int?) {
			// Dismissing first keeps at most one menu on screen, since the field is replaced right
			// after.
			fragment.popupWindow?.dismiss()

			fragment.popupWindow = PopupWindow(fragment.context)
			val inflater =
				fragment.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
			// Inflated with a null parent because the popup window, not a view group, hosts the
			// menu layout.
			fragment.popupWindow!!.contentView =
				inflater.inflate(R.layout.gallery_popup_menu_layout, null)

			// Only one favourite row stays visible: a favourite media hides "add", and any other
			// value hides "remove".
			when (media.favourite) {
				true -> fragment.popupWindow!!
					.contentView
					.findViewById<LinearLayout>(R.id.add_to_favourites_linear)
					.visibility = View.GONE
				else -> fragment.popupWindow!!
					.contentView
					.findViewById<LinearLayout>(R.id.remove_from_favourites_linear)
					.visibility = View.GONE
			}

			// Share is offered only for exportable media, and visibility is set explicitly in both
			// branches.
			when (media.exportable) {
				true -> fragment.popupWindow!!
					.contentView
					.findViewById<LinearLayout>(R.id.share_linear)
					.visibility = View.VISIBLE
				else -> fragment.popupWindow!!
					.contentView
					.findViewById<LinearLayout>(R.id.share_linear)
					.visibility = View.GONE
			}

			// One listener instance, bound to this fragment and this media item, is shared by all
			// four rows; rows set to GONE cannot be clicked.
			val clickListener = MediaMenuClickListener(fragment, media)

			fragment.popupWindow!!
				.contentView
				.findViewById<LinearLayout>(R.id.add_to_favourites_linear)
				.setOnClickListener(clickListener)

			fragment.popupWindow!!
				.contentView
				.findViewById<LinearLayout>(R.id.remove_from_favourites_linear)
				.setOnClickListener(clickListener)

			fragment.popupWindow!!
				.contentView
				.findViewById<LinearLayout>(R.id.delete_linear)
				.setOnClickListener(clickListener)

			fragment.popupWindow!!
				.contentView
				.findViewById<LinearLayout>(R.id.share_linear)
				.setOnClickListener(clickListener)

			// With no background drawable only the inflated layout is drawn; outside touches are
			// reported to the popup and it can take focus.
			fragment.popupWindow!!.setBackgroundDrawable(null)
			fragment.popupWindow!!.isOutsideTouchable = true
			fragment.popupWindow!!.isFocusable = true

			// The menu's top-left corner is the anchor's screen position plus the offsets: a view
			// at (100, 400) with offsets 20 and -50 opens it at (120, 350). Both offsets must be
			// non-null or the !! below throws.
			val viewCoordinates = IntArray(2)
			view.getLocationOnScreen(viewCoordinates)

			val p = Point(viewCoordinates[0], viewCoordinates[1])
			fragment.popupWindow!!.showAtLocation(view, Gravity.NO_GRAVITY,
				p.x + xOffset!!, p.y + yOffset!!)

			// Just a little animation
			val animator = YoYo.with(Techniques.FadeIn)
				.duration(170)
			animator.playOn(fragment.popupWindow!!.contentView)
		}
	}

//  Properties
	var popupWindow: PopupWindow? = null

	/**
	 * Created in setupViews and read by the observers, so setupViews must run before any LiveData
	 * update or the lateinit access throws.
	 */
	private lateinit var favouriteMediaAdapter: MediaAdapter
	private lateinit var allMediaAdapter: MediaAdapter

	/**
	 * A long press opens the popup menu; a tap posts a SELECT event whose flag is true, marking it
	 * as coming from the favourites list.
	 */
	private val favouriteAdapterListener = object : MediaAdapter.MediaItemListener {
		override fun onItemLongPress(media: ClipsMedia, view: View, xOffset: Int?, yOffset: Int?) {
			GalleryPageFragment.showPopupMenu(this@GalleryPageFragment, media, view, xOffset, yOffset)
		}

		override fun onItemClick(media: ClipsMedia) {
			getViewModel(this@GalleryPageFragment).mediaEvents.value =
				GalleryPageViewModel.MediaEvent(media, GalleryPageViewModel.MediaEvent.EventType.SELECT,
					true)
		}
	}

	/**
	 * Same as the favourites listener except the SELECT flag is false, marking a tap in the
	 * all-media list.
	 */
	private val allMediaAdapterListener = object : MediaAdapter.MediaItemListener {
		override fun onItemLongPress(media: ClipsMedia, view: View, xOffset: Int?, yOffset: Int?) {
			GalleryPageFragment.showPopupMenu(this@GalleryPageFragment, media, view, xOffset, yOffset)
		}

		override fun onItemClick(media: ClipsMedia) {
			getViewModel(this@GalleryPageFragment).mediaEvents.value =
				GalleryPageViewModel.MediaEvent(media, GalleryPageViewModel.MediaEvent.EventType.SELECT,
					false)
		}
	}

	// Methods
	override fun inflateBinding(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): FragmentGalleryPageBinding {
		// attachToParent is false because the fragment framework adds the returned root to the
		// container itself.
		return FragmentGalleryPageBinding.inflate(inflater, container, false)
	}

	override fun setupViews(root: View) {
		val yourMediasTextView = root.findViewById<TextView>(R.id.your_medias_textview)
		// The header text follows the page's media type.
		when ((this.viewModel as GalleryPageViewModel).type) {
			ClipsMediaType.AUDIO -> yourMediasTextView.setText(R.string.gallery_section_your_audios)
			ClipsMediaType.VIDEO -> yourMediasTextView.setText(R.string.gallery_section_your_videos)
		}

		// The favourites recycler is reached through the nullable binding and the all-media
		// recycler through findViewById on root; both adapters get their listener before any data
		// arrives.
		this.favouriteMediaAdapter = MediaAdapter(favourite = true)
		this.favouriteMediaAdapter.listener = this.favouriteAdapterListener
		(this.binding as FragmentGalleryPageBinding?)?.favouriteMediaRecycler?.adapter =
			this.favouriteMediaAdapter

		this.allMediaAdapter = MediaAdapter(favourite = false)
		this.allMediaAdapter.listener = this.allMediaAdapterListener
		root.findViewById<RecyclerView>(R.id.all_media_recycler).adapter = this.allMediaAdapter
	}

	override fun createViewModel(): GalleryPageViewModel {
		// Since we're using the same fragment + viewmodel for 2 types of content (audio + video)
		// we need to be able to construct the right viewmodel here
		val args = arguments
		// The "Type" argument is required: a missing bundle or key throws at the !!.
		val type = args?.getSerializable("Type")!! as ClipsMediaType
		// ViewModelProvider keys instances by class, so two distinct subclasses give the audio and
		// video pages separate view models in one activity, while pages of the same type share
		// one.
		val viewModelClass = when (type) {
			ClipsMediaType.AUDIO -> AudioGalleryPageViewModel::class.java
			ClipsMediaType.VIDEO -> VideoGalleryPageViewModel::class.java
		}
		// Scoped to the activity, so the view model outlives this fragment's view and is shared
		// with that activity's other fragments.
		return ViewModelProvider(requireActivity()).get(viewModelClass)
	}

	override fun onDestroyView() {
		// The popup is anchored to views about to be destroyed, so it is closed here and the
		// reference is dropped.
		this.popupWindow?.dismiss()
		this.popupWindow = null
		super.onDestroyView()
	}

	override fun setupObservers() {
		// Observing with viewLifecycleOwner ends delivery when the view is destroyed, and the
		// nullable binding check skips updates when there is no view. A null list keeps the old
		// items, but visibility is still recomputed: the section is gone when the adapter holds 0
		// items.
		getViewModel(this).favourites.observe(this.viewLifecycleOwner) {
			(this@GalleryPageFragment.binding as FragmentGalleryPageBinding?)?.let { bnd ->
				if (it != null) {
					this@GalleryPageFragment.favouriteMediaAdapter.items = it
					this@GalleryPageFragment.favouriteMediaAdapter.notifyDataSetChanged()
				}
				bnd.linearlayoutGalleryFav.visibility = when (this@GalleryPageFragment
					.favouriteMediaAdapter
					.itemCount) {
					0 -> View.GONE
					else -> View.VISIBLE
				}
				// We've updated the list of data, so let's scroll to the top of the list
				bnd.favouriteMediaRecycler.scrollToPosition(GalleryPageFragment.DEFAULT_INDEX)
			}
		}

		// Same flow for the all-media list, after which the outer scroll view is reset to its
		// top-left corner.
		getViewModel(this).allMedia.observe(this.viewLifecycleOwner) {
			(this@GalleryPageFragment.binding as FragmentGalleryPageBinding?)?.let { bnd ->
				if (it != null) {
					this@GalleryPageFragment.allMediaAdapter.items = it
					this@GalleryPageFragment.allMediaAdapter.notifyDataSetChanged()
				}
				bnd.linearlayoutGalleryFav.visibility = when (this@GalleryPageFragment
					.favouriteMediaAdapter
					.itemCount) {
					0 -> View.GONE
					else -> View.VISIBLE
				}
				bnd.scrollviewGallery.scrollTo(0, 0)
			}
		}

		// If we have media, we need to hide the empty state
		getViewModel(this).hasMediaLiveData.observe(this.viewLifecycleOwner) {
			// The view model's observer always posts a non-null Boolean; a null value would throw
			// here. False fills and shows the empty-state panel, and true hides it.
			when (it!!) {
				false -> {
					(this@GalleryPageFragment.binding as FragmentGalleryPageBinding?)?.let { bnd ->
						bnd.noContentContainer.content.visibility = View.VISIBLE
						// Title, button label and body text are all chosen by the media type.
						when (getViewModel(this@GalleryPageFragment).type) {
							ClipsMediaType.AUDIO -> {
								bnd.noContentContainer.noContentTitleTv
									.text = this@GalleryPageFragment.getString(R.string.gallery_empty_audio_title)
								bnd.noContentContainer.createNewMediaBtnTv
									.text = this@GalleryPageFragment.getString(R.string.gallery_empty_audio_button)
								bnd.noContentContainer.noContentBodyTv
									.text = this@GalleryPageFragment.getString(R.string.gallery_empty_audio_text)
							}
							ClipsMediaType.VIDEO -> {
								bnd.noContentContainer.noContentTitleTv
									.text = this@GalleryPageFragment.getString(R.string.gallery_empty_video_title)
								bnd.noContentContainer.createNewMediaBtnTv
									.text = this@GalleryPageFragment.getString(R.string.gallery_empty_video_button)
								bnd.noContentContainer.noContentBodyTv
									.text = this@GalleryPageFragment.getString(R.string.gallery_empty_video_text)

							}
						}

						// The listener is set again each time the empty state appears, replacing
						// any earlier one.
						bnd.noContentContainer.createNewMediaBtn.setOnClickListener(
							TypeSelectClickListener(this@GalleryPageFragment))
					}
				}

				else -> {
					(this@GalleryPageFragment.binding as FragmentGalleryPageBinding?)
						?.noContentContainer?.content?.visibility = View.GONE
				}
			}
		}
	}
}
