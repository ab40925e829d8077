/*
 * Shows a horizontal list of selectable voices and a background-effect switch, and keeps both in
 * step with a SolvoDorViewModel. Data flows from the view model's LiveData through the observers
 * into the adapter and the switch. User taps on list items and on the switch flow back as view
 * model calls and tracking events. The adapter is created by the first voice list emission and is
 * shared by the other observers, which skip their adapter work until it exists. createViewModel
 * decides whether this fragment owns the view model or shares the parent fragment's.
 */
package net.syravan.android.clips.ui.solvoDor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.analytics.TrackingEvent
import net.syravan.android.clips.R
import app.clips.analytics.events.VoiceWithoutHeadsetsErrorEvent as SnackbarEventProperties
import app.ui.binding.ToggleListBinding as FragmentSolvoDorBarBinding
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.models.voice.ClipsVoicesList
import net.syravan.android.clips.ui.base.BaseBindingFragment
import net.syravan.android.clips.ui.base.IBaseViewModel
import app.clips.voice.model.ClipsVoice
import net.syravan.android.util.ui.snackbar.SnackbarModuleUI
import app.solvodor.ScreenDismissAction
import app.solvodor.VoiceItemAdapter
import app.solvodor.VoicesListParcel as VoicesListUI

class SolvoDorBarFragment: BaseBindingFragment<IBaseViewModel, ViewBinding>(), CompoundButton.OnCheckedChangeListener {

    /**
     * Null until voicesListState first emits. Until then the selection and loading observers skip
     * their adapter updates, so a selection that arrives earlier reaches only the switch.
     */
    private var voiceAdapter: VoiceItemAdapter? = null

    private val snackbarModule: SnackbarModuleUI = SnackbarModuleUI()

    /**
     * Item callback handed to the adapter. A selected voice is applied and tracked only when it
     * differs from the current selection, so tapping the chosen voice again sends no duplicate
     * event. An unselected callback instead shows the headsets snackbar and dispatches a Snackbar
     * Display tracking event.
     */
    private val voiceSelectedListener = { voice: ClipsVoice, selected: Boolean, _: View ->
        if (selected) {
            if (selectorViewModel.selectionState.value?.clipsVoice != voice) {
                selectorViewModel.selectVoice(voice)
                selectorViewModel.trackVoiceClicked(voice)
            }
        } else {
            val messageRes: Int
            val buttonRes: Int
            // Both vals are assigned in every branch, so this when must stay exhaustive over
            // ClipsMediaType; a new media type will not compile until it gets its own strings.
            when (selectorViewModel.mediaType) {
                ClipsMediaType.VIDEO -> {
                    messageRes = R.string.alert_edit_use_with_headsets_video_text
                    buttonRes = R.string.alert_edit_use_with_headsets_video_button
                }
                ClipsMediaType.AUDIO -> {
                    messageRes = R.string.alert_edit_use_with_headsets_audio_text
                    buttonRes = R.string.alert_edit_use_with_headsets_audio_button
                }
            }

            val message = getString(messageRes)
            val buttonLabel = getString(buttonRes)
            val snackbarTimeout = resources.getInteger(R.integer.default_snackbar_timeout)
            snackbarModule.showSnackbarWithText(message, buttonLabel, snackbarTimeout, ScreenDismissAction(this))

            val tracker = selectorViewModel.trackingHelper.events
            tracker.eventDispatcher.dispatch(
                TrackingEvent(tracker.screenID, "Snackbar Display", properties = SnackbarEventProperties(tracker))
            )
        }
    }

    override fun setupObservers() {
        selectorViewModel.voicesListState.observe(viewLifecycleOwner, Observer { voices: VoicesListUI ->
            val newList = voices.voices.allVoices
            voiceAdapter?.let {
                // Reassigning and redrawing only when the list is unequal avoids refreshing every
                // row when the same list is emitted again.
                if (it.items != newList) {
                    it.items = newList
                    it.notifyDataSetChanged()
                }
            } ?: run {
                voiceAdapter = VoiceItemAdapter(newList, voiceSelectedListener, selectorViewModel.isSelectionEnabled)
            }

            // Attach the adapter to the recycler view if it's not already done
            with(binding as FragmentSolvoDorBarBinding?) {
                this?.horizontalRecyclerview?.apply {
                    // The null-adapter check means only the first emission sets the layout manager
                    // and adapter, so later emissions leave the scroll position as it is.
                    if (adapter == null) {
                        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                        adapter = this@SolvoDorBarFragment.voiceAdapter
                    }
                }
            }
        })

        selectorViewModel.selectionState.observe(viewLifecycleOwner, Observer { selection: ClipsVoiceSelection ->
            // Set the value of the checked item if different from the adapter's
            voiceAdapter?.let { adapter ->
                val clipsVoice = selection.clipsVoice
                // Same equality guard as the list observer: an unchanged selection causes no full
                // redraw.
                if (adapter.selectedItem != clipsVoice) {
                    adapter.selectedItem = clipsVoice
                    adapter.notifyDataSetChanged()
                }
            }

            with(binding as FragmentSolvoDorBarBinding?) {
                this?.let {
                    it.backgroundEffectSwitch.isChecked = selection.bgEffect
                    // The switch can be toggled only for an active voice that has a background
                    // effect. For example, an inactive voice with an effect shows the switch
                    // disabled, while a voice without an effect hides the whole container below.
                    it.backgroundEffectSwitch.isEnabled =
                        selection.clipsVoice.active && selection.clipsVoice.backgroundEffect

                    // Show the background effect option only for voices that have one
                    it.backgroundEffectContainer.visibility = if (selection.clipsVoice.backgroundEffect) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        })

        selectorViewModel.loading.observe(this, Observer { isLoading: Boolean ->
            voiceAdapter?.let { adapter ->
                adapter.multiSelect = isLoading
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun setupViews(root: View) {
        val context = requireContext()
        snackbarModule.setContextAndContainer(context, root)
        with(binding as FragmentSolvoDorBarBinding?) {
            this?.backgroundEffectSwitch?.setOnCheckedChangeListener(this@SolvoDorBarFragment)
        }
    }

    override fun createViewModel(): IBaseViewModel {
        // Initialize the VM parameters
        val vm: SolvoDorViewModel
        val parent = parentFragment as ViewModelStoreOwner
        // With arguments, the view model is scoped to this fragment and initialized from them;
        // each key except RecordedWithHeadsets is required, and a missing one throws at the !!.
        // Without arguments, the instance comes from the parent's store, so every fragment asking
        // that parent for SolvoDorViewModel gets the same instance.
        if (arguments != null) {
            val mediaType = requireArguments().getSerializable("MediaType")!! as ClipsMediaType
            val todayVoices = requireArguments().getParcelable<ClipsVoicesList>("TodayVoices")!!
            val voiceSelection =
                requireArguments().getParcelable<ClipsVoiceSelection>("VoiceSelection")!!
            val wasRecordedWithHeadsets =
                requireArguments().getBoolean("RecordedWithHeadsets")
            vm = ViewModelProvider(this).get(SolvoDorViewModel::class.java)
            vm.initialize(
                mediaType,
                todayVoices,
                voiceSelection,
                "screen_editor",
                wasRecordedWithHeadsets
            )
        } else {
            vm = ViewModelProvider(parent).get(SolvoDorViewModel::class.java)
        }
        return vm
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        rootContainer: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return FragmentSolvoDorBarBinding.inflate(inflater, rootContainer, false)
    }

    override fun onCheckedChanged(view: CompoundButton?, isChecked: Boolean) {
        // Only changes made by a user press pass. The selection observer sets isChecked in code,
        // and without this check that change would echo back into setSelectionEnabled and the
        // tracking calls.
        if (!view!!.isPressed) return

        with(binding as FragmentSolvoDorBarBinding?) {
            if (view == this?.backgroundEffectSwitch) {
                selectorViewModel.setSelectionEnabled(isChecked)

                if (isChecked) {
                    selectorViewModel.trackBgEffectOn()
                } else {
                    selectorViewModel.trackBgEffectOff()
                }
            }
        }
    }

    /**
     * createViewModel always returns a SolvoDorViewModel, so this cast holds.
     */
    private val selectorViewModel: SolvoDorViewModel
        get() = viewModel as SolvoDorViewModel

}
