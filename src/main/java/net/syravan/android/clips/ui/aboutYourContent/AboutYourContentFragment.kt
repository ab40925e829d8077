/*
 * Shows the about-your-content screen, which has a close icon and an action button, and reports
 * the screen view and clicks to analytics through the view model's controller. createViewModel
 * fills in the view model's media type from the navigation arguments, and setupViews wires both
 * buttons to onClick. The action button, the icon and a back press each post a new Event to
 * eventLiveData. setupObservers watches that LiveData, and onEndEvent navigates up when tryHandle
 * returns true.
 */
package net.syravan.android.clips.ui.aboutYourContent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.analytics.ScreenEvent
import app.analytics.TrackingEvent
import net.syravan.android.clips.R
import app.clips.analytics.events.ContentTypeEvent
import app.ui.binding.IconButtonBinding
import net.syravan.android.clips.ui.base.IBaseViewModel
import app.media.core.common.event.Event
import r.a.a.a.aboutyourcontent.AboutYourContentFragmentArgs
import net.syravan.android.widgets.BoldButton

@AndroidEntryPoint
class AboutYourContentFragment : Hilt_AboutYourContentFragment<IBaseViewModel, ViewBinding>(), View.OnClickListener {

    private val navArgs: AboutYourContentFragmentArgs by navArgs()

    override fun setupObservers() {
        // This cast holds because createViewModel returns an AboutYourContentViewModel.
        val viewModel = viewModel as AboutYourContentViewModel

        // Uses the fragment as lifecycle owner, so LiveData stops delivering once the fragment is
        // destroyed.
        viewModel.eventLiveData.observe(this, Observer(::onEndEvent))
    }

    private fun onEndEvent(event: Event) {
        // Navigation happens only when tryHandle returns true for the posted Event.
        if (event.tryHandle()) {
            navController.navigateUp()
        }
    }

    override fun setupViews(root: View) {
        setBackPressedEnabled(true)

        requireActivity().window.statusBarColor = requireContext().getColor(R.color.colorBlackBackground)

        (binding as IconButtonBinding?)?.let {
            it.actionButton.setOnClickListener(this)
            it.icon.setOnClickListener(this)
        }

        (viewModel as AboutYourContentViewModel).events.events.dispatcher.trackScreen(ScreenEvent("screen_aboutyourcontent"))
    }

    override fun createViewModel(): IBaseViewModel {
        return ViewModelProvider(this).get(AboutYourContentViewModel::class.java).also {
            val mediaType = navArgs.mediaType

            // The fields are assigned only when tryClaim returns false, so the lateinit mediaType
            // stays unset in the other case.
            if (!it.tryClaim()) {
                it.mediaType = mediaType
                it.events.viewModel = it
                // The controller's events object gets the same media type, and the tracking
                // payloads later read it through events.events.
                it.events.events.mediaType = it.mediaType
            }
        }
    }

    override fun onBackPressed() {
        val viewModel = viewModel as AboutYourContentViewModel
        viewModel.clearEvents()
        // A back press is tracked as the same "Icon Clicked" event as tapping the close icon.
        viewModel.trackIconClick()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        // The view is inflated without attaching it to the container, and its root must be a
        // RelativeLayout, or the cast below throws.
        val view = inflater.inflate(R.layout.fragment_about_your_content, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.close_btn
        val closeBtn = view.findViewById<ImageView>(R.id.close_btn)
        if (closeBtn != null) {
            // missingId moves ahead before each lookup, so the exception names the first absent
            // view; for example, if close_btn is present and ok_btn is absent, it reports ok_btn.
            missingId = R.id.ok_btn
            val okBtn = view.findViewById<BoldButton>(R.id.ok_btn)
            if (okBtn != null) {
                return IconButtonBinding(view as RelativeLayout, closeBtn, okBtn)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onClick(view: View) {
        // Compares the view against the bound views; a click from any other view, or a click while
        // the binding is null, does nothing.
        if (view == (binding as IconButtonBinding?)?.actionButton) {
            val viewModel = viewModel as AboutYourContentViewModel
            viewModel.clearEvents()
            // The action button sends its own CTA tracking event with a ContentTypeEvent payload
            // instead of the icon-click event.
            viewModel.events.events.dispatcher.trackEvent(TrackingEvent("screen_aboutyourcontent", "CTA AboutContent Clicked", properties = ContentTypeEvent(viewModel.events.events)))
        } else if (view == (binding as IconButtonBinding?)?.icon) {
            val viewModel = viewModel as AboutYourContentViewModel
            viewModel.clearEvents()
            viewModel.trackIconClick()
        }
    }
}
