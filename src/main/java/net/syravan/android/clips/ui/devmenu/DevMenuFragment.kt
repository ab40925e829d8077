/*
 * Shows a developer settings screen whose controls mirror view-model state and send user changes
 * back through listener objects. setupObservers ties each LiveData of the DevMenuViewModel to an
 * update method that writes the value into the FragmentDevmenuBinding. setupViews attaches click,
 * checked-change and seek-bar listeners, and gives each checked-change listener its own companion
 * ID. The six action buttons all report to onClick, which tells them apart by view identity and
 * then throws, posts a confirmation dialog, shows a reset-choice dialog or navigates. Every
 * binding access goes through a nullable cast, so when there is no binding the work is skipped.
 */
package net.syravan.android.clips.ui.devmenu

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.io.Serializable
import javax.inject.Inject
import app.ActionGlobalNavSolvoDor as GlobalNavSolvoDorAction
import net.syravan.android.clips.R
import app.ui.binding.FragmentDevmenuBinding
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.base.IBaseViewModel
import app.clips.detail.WatermarkStyle as WatermarkMode
import app.voices.remote.VoiceProvider
import net.syravan.android.util.ui.dialog.DialogModuleUI
import app.video.surface.dialog.DialogParameters
import app.video.surface.dialog.DialogController as IDialogModuleVM
import app.engine.audio.AudioApi
import app.engine.audio.HeadsetState
import app.engine.audio.AudioMode
import app.engine.audio.QualityLevel
import app.ui.devmenu.listeners.DeleteAllMediasAction
import app.ui.devmenu.listeners.DevMenuClickListener
import app.ui.devmenu.listeners.DevMenuDialogListener
import app.ui.devmenu.listeners.DevMenuSecondSeekBarListener
import app.ui.devmenu.listeners.DevMenuSeekBarListener
import unnamed.CancelActionSupplier
import unnamed.DevMenuCheckedChangeListener

/**
 * Registers itself as the one View.OnClickListener for the six action buttons, so onClick must
 * branch on which view fired.
 */
class DevMenuFragment : Hilt_DevMenuFragment<IBaseViewModel, ViewBinding>(), View.OnClickListener {

    /**
     * Reading this lateinit field before it is injected throws
     * UninitializedPropertyAccessException. Only the solvoDor branch of onClick reads it, to pass
     * the full voice list.
     */
    @Inject lateinit var voiceProvider: VoiceProvider


    /**
     * Created with the fragment. It is told to observe the view model in setupObservers and only
     * gets a Context in setupViews, so it has neither until those run.
     */
    private val dialogModule = DialogModuleUI()

    //region setupObservers
    override fun setupObservers() {
        // Casts the same viewModel to DialogController, and throws ClassCastException if the view
        // model built by createViewModel does not implement that type.
        dialogModule.observeViewModel(viewModel as IDialogModuleVM, this)

        // Each LiveData feeds one update method below. The owner is the fragment itself, not its
        // view lifecycle, so values arrive while the fragment is at least started.
        viewModelOf(this).flagState.observe(this, ::updateAllVoicesEnabledUI)
        viewModelOf(this).environmentState.observe(this, ::updateWatermarkModeUI)
        viewModelOf(this).qualityState.observe(this, ::updateRealtimeQualityUI)
        viewModelOf(this).countState.observe(this, ::updateRealtimeVolumeUI)
        viewModelOf(this).limitState.observe(this, ::updateOfflineVolumeUI)
        viewModelOf(this).apiState.observe(this, ::updateRealtimeAudioApiUI)
        viewModelOf(this).headsetStateLiveData.observe(this, ::updateHeadsetsStateUI)
        viewModelOf(this).encodingModeState.observe(this, ::updateRecordingModeUI)
        viewModelOf(this).sdkVersionLiveData.observe(this, ::updateSyravanSDKVersionUI)
    }

    //region UI update functions
    private fun updateAllVoicesEnabledUI(isEnabled: Boolean) {
        (this.binding as FragmentDevmenuBinding?)?.apply {
            // Setting isChecked on a CompoundButton calls its checked-change listener when the
            // state actually changes. A value pushed here, or into the radio buttons below,
            // therefore also reaches the DevMenuCheckedChangeListener from setupViews if that is
            // already attached.
            enableAllVoicesSwitch.isChecked = isEnabled
        }
    }

    private fun updateWatermarkModeUI(mode: WatermarkMode) {
        (this.binding as FragmentDevmenuBinding?)?.apply {
            // The when covers both WatermarkMode values. It only sets the matching radio to true,
            // and nothing here unchecks the other one.
            when (mode) {
                WatermarkMode.DISABLED -> radWatermarkDisabled.isChecked = true
                WatermarkMode.DEFAULT -> radWatermarkDefault.isChecked = true
            }
        }
    }

    private fun updateRealtimeQualityUI(mode: QualityLevel) {
        (this.binding as FragmentDevmenuBinding?)?.apply {
            when (mode) {
                QualityLevel.AUTO -> radOnlineQualityAuto.isChecked = true
                QualityLevel.LOW  -> radOnlineQualityLow.isChecked = true
                QualityLevel.MID  -> radOnlineQualityMid.isChecked = true
                QualityLevel.HIGH -> radOnlineQualityHigh.isChecked = true
            }
        }
    }

    private fun updateRealtimeVolumeUI(volume: Int) {
        (this.binding as FragmentDevmenuBinding?)?.apply {
            // The value is used unchanged for both the bar and the label: 40 sets progress 40 and
            // text "40%". Setting progress also calls the seek-bar listener, with fromUser false.
            realtimeVolumeSeekbar.progress = volume
            realtimeVolumeText.text = "$volume%"
        }
    }

    /**
     * Same as the realtime pair, but for the offline bar, which has its own listener class.
     */
    private fun updateOfflineVolumeUI(volume: Int) {
        (this.binding as FragmentDevmenuBinding?)?.apply {
            offlineVolumeSeekbar.progress = volume
            offlineVolumeText.text = "$volume%"
        }
    }

    private fun updateRealtimeAudioApiUI(api: AudioApi) {
        (this.binding as FragmentDevmenuBinding?)?.apply {
            when (api) {
                AudioApi.AUTO -> radOnlineAudioApiAuto.isChecked = true
                AudioApi.OPEN_SLES -> radOnlineAudioApiOpensles.isChecked = true
                AudioApi.AAUDIO -> radOnlineAudioApiAaudio.isChecked = true
            }
        }
    }

    private fun updateHeadsetsStateUI(headsetState: HeadsetState?) {
        (this.binding as FragmentDevmenuBinding?)?.apply {
            // null is a case of its own: with no known state, the label shows devmenu_unknown
            // instead of keeping the old text.
            val resId = when (headsetState) {
                HeadsetState.UNPLUGGED -> R.string.devmenu_unplugged
                HeadsetState.PLUGGED_WIRED -> R.string.devmenu_wired
                HeadsetState.PLUGGED_BLUETOOTH -> R.string.devmenu_bluetooth
                null -> R.string.devmenu_unknown
            }
            onlineHeadsetsState.setText(resId)
        }
    }

    private fun updateRecordingModeUI(mode: AudioMode) {
        (this.binding as FragmentDevmenuBinding?)?.apply {
            when (mode) {
                AudioMode.DEFAULT -> radOnlineAudioApiDefault.isChecked = true
                AudioMode.VOIP -> radOnlineAudioApiVOIP.isChecked = true
                AudioMode.NOEFFECTS -> radOnlineAudioApiNoEffects.isChecked = true
            }
        }
    }

    private fun updateSyravanSDKVersionUI(version: String?) {
        (this.binding as FragmentDevmenuBinding?)?.apply {
            // A null version falls back to the same devmenu_unknown string used for the headset
            // state.
            syravanSdkVersion.text = version ?: getString(R.string.devmenu_unknown)
        }
    }
    //endregion

    //endregion

    //region setupViews
    override fun setupViews(root: View) {
        // onBackPressed below handles the back press by navigating up.
        setBackPressedEnabled(true)
        (this.binding as FragmentDevmenuBinding?)?.toolbar?.setNavigationOnClickListener(DevMenuClickListener(this))

        (this.binding as FragmentDevmenuBinding?)?.apply {
            // All six buttons share the fragment as listener and land in onClick.
            throwNdkExceptionBtn.setOnClickListener(this@DevMenuFragment)
            throwExceptionBtn.setOnClickListener(this@DevMenuFragment)
            deleteAllMediasBtn.setOnClickListener(this@DevMenuFragment)
            resetUiParameter.setOnClickListener(this@DevMenuFragment)
            solvoDorBtn.setOnClickListener(this@DevMenuFragment)
            aboutYourContentBtn.setOnClickListener(this@DevMenuFragment)
        }

        (this.binding as FragmentDevmenuBinding?)?.apply {
            // Each of the thirteen checked-change listeners gets the fragment plus a distinct
            // companion ID, so the instances differ only by that ID.
            enableAllVoicesSwitch.setOnCheckedChangeListener(DevMenuCheckedChangeListener(DevMenuFragment.ID_ENABLE_ALL_VOICES_SWITCH, this@DevMenuFragment))
            radWatermarkDisabled.setOnCheckedChangeListener(DevMenuCheckedChangeListener(DevMenuFragment.ID_RAD_WATERMARK_DISABLED, this@DevMenuFragment))
            radWatermarkDefault.setOnCheckedChangeListener(DevMenuCheckedChangeListener(DevMenuFragment.ID_RAD_WATERMARK_DEFAULT, this@DevMenuFragment))
            radOnlineQualityAuto.setOnCheckedChangeListener(DevMenuCheckedChangeListener(DevMenuFragment.ID_RAD_ONLINE_QUALITY_AUTO, this@DevMenuFragment))
            radOnlineQualityHigh.setOnCheckedChangeListener(DevMenuCheckedChangeListener(DevMenuFragment.ID_RAD_ONLINE_QUALITY_HIGH, this@DevMenuFragment))
            radOnlineQualityMid.setOnCheckedChangeListener(DevMenuCheckedChangeListener(DevMenuFragment.ID_RAD_ONLINE_QUALITY_MID, this@DevMenuFragment))
            radOnlineQualityLow.setOnCheckedChangeListener(DevMenuCheckedChangeListener(DevMenuFragment.ID_RAD_ONLINE_QUALITY_LOW, this@DevMenuFragment))


            radOnlineAudioApiAuto.setOnCheckedChangeListener(DevMenuCheckedChangeListener(DevMenuFragment.ID_RAD_ONLINE_AUDIO_API_AUTO, this@DevMenuFragment))
            radOnlineAudioApiOpensles.setOnCheckedChangeListener(DevMenuCheckedChangeListener(DevMenuFragment.ID_RAD_ONLINE_AUDIO_API_OPENSLES, this@DevMenuFragment))
            radOnlineAudioApiAaudio.setOnCheckedChangeListener(DevMenuCheckedChangeListener(DevMenuFragment.ID_RAD_ONLINE_AUDIO_API_AAUDIO, this@DevMenuFragment))
            radOnlineAudioApiDefault.setOnCheckedChangeListener(DevMenuCheckedChangeListener(DevMenuFragment.ID_RAD_ONLINE_AUDIO_API_DEFAULT, this@DevMenuFragment))
            radOnlineAudioApiVOIP.setOnCheckedChangeListener(DevMenuCheckedChangeListener(DevMenuFragment.ID_RAD_ONLINE_AUDIO_API_VOIP, this@DevMenuFragment))
            radOnlineAudioApiNoEffects.setOnCheckedChangeListener(DevMenuCheckedChangeListener(DevMenuFragment.ID_RAD_ONLINE_AUDIO_API_NO_EFFECTS, this@DevMenuFragment))
        }

        (this.binding as FragmentDevmenuBinding?)?.apply {
            // The two bars use different listener classes, so the realtime and offline volumes are
            // handled apart.
            realtimeVolumeSeekbar.setOnSeekBarChangeListener(DevMenuSeekBarListener(this@DevMenuFragment))
            offlineVolumeSeekbar.setOnSeekBarChangeListener(DevMenuSecondSeekBarListener(this@DevMenuFragment))
        }

        // requireContext throws IllegalStateException if the fragment is not attached at this
        // point.
        dialogModule.setContext(requireContext())
    }
    //endregion

    override fun createViewModel(): IBaseViewModel = ViewModelProvider(this).get(DevMenuViewModel::class.java)

    /**
     * Inflates with attachToParent false, so the container only supplies layout params and the
     * view is attached later.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding
            = FragmentDevmenuBinding.inflate(inflater, container, false)

    /**
     * Pops one destination off the navigation back stack.
     */
    override fun onBackPressed() {
        navController.navigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Views are matched by identity against the binding's buttons. If the binding is null, or the
     * view matches none of them, the click does nothing.
     */
    override fun onClick(view: View) {
        (this.binding as FragmentDevmenuBinding?)?.apply {
            when {
                view === throwNdkExceptionBtn -> {
                    // this button triggers nothing
                }
                view === throwExceptionBtn -> {
                    // The exception escapes the click handler on the main thread, so unless
                    // something catches it the app crashes.
                    throw Exception("Manual exception")
                }
                view === deleteAllMediasBtn -> {
                    val model = viewModelOf(this@DevMenuFragment)
                    // The message, button labels and callbacks are all set on one DialogParameters
                    // and then posted through the view model's dialogViewModel.
                    val dialogParameters = DialogParameters(model.resourcesProvider.getString(R.string.devmenu_delete_all_medias_confirm))
                    val cancelAction = DialogParameters.Action.CANCEL
                    // The deletion is attached as closeCallback, not positiveCallback. The
                    // positive button gets the close supplier and the negative one the cancel
                    // supplier, while dismiss and back both map to CANCEL.
                    dialogParameters.dismissAction = cancelAction
                    dialogParameters.backAction = cancelAction
                    dialogParameters.closeCallback = DeleteAllMediasAction(model)
                    dialogParameters.positiveText = model.resourcesProvider.getString(R.string.devmenu_delete)
                    dialogParameters.positiveCallback = CancelActionSupplier.close
                    dialogParameters.negativeText = model.resourcesProvider.getString(R.string.devmenu_go_back)
                    dialogParameters.negativeCallback = CancelActionSupplier.cancel
                    model.dialogViewModel.postDialog(dialogParameters)
                }
                view === resetUiParameter -> {
                    // Offers three entries at indices 0, 1 and 2, with -1 so none starts selected.
                    // The chosen index goes to DevMenuDialogListener, and Cancel has no listener,
                    // so it only dismisses.
                    AlertDialog.Builder(requireContext())
                            .setSingleChoiceItems(arrayOf<CharSequence>("Onboarding", "About your content", "Headsets detection"),
                                    -1,
                                    DevMenuDialogListener((this@DevMenuFragment))
                            )
                            .setNegativeButton("Cancel", null)
                            .setTitle(R.string.devmenu_reset_ui_parameter)
                            .create()
                            .show()
                }
                view === solvoDorBtn -> {
                    val context = requireContext()
                    val permissions = arrayOf("android.permission.RECORD_AUDIO")
                    // all() over the array requires every listed permission. With RECORD_AUDIO
                    // alone it is a single check, and an empty array would pass.
                    val hasPermissions = permissions.all {
                        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
                    }
                    // A missing permission only shows a toast and nothing requests it. Because
                    // apply is inline, this return leaves onClick itself.
                    if (!hasPermissions) {
                        Toast.makeText(requireContext(), R.string.devmenu_microphone_permissions, Toast.LENGTH_LONG).show()
                        return
                    }
                    // Navigates with the audio media type, a null second argument and every voice
                    // from the injected provider.
                    navController.navigate(GlobalNavSolvoDorAction(ClipsMediaType.AUDIO, null, voiceProvider.getAllVoices()))
                }
                view === aboutYourContentBtn -> {
                    val mediaType = ClipsMediaType.VIDEO
                    val bundle = Bundle()
                    // The reflection check picks the Bundle method. A Parcelable ClipsMediaType
                    // goes in with putParcelable; otherwise it must be Serializable, or the click
                    // throws UnsupportedOperationException before navigating. A Kotlin enum passes
                    // the second check, since java.lang.Enum implements Serializable.
                    if (Parcelable::class.java.isAssignableFrom(ClipsMediaType::class.java)) {
                        bundle.putParcelable("mediaType", mediaType as Parcelable)
                    } else {
                        if (!Serializable::class.java.isAssignableFrom(ClipsMediaType::class.java)) {
                            throw UnsupportedOperationException(ClipsMediaType::class.java.name
                                    + " must implement Parcelable or Serializable or must be an Enum.")
                        }
                        bundle.putSerializable("mediaType", mediaType as Serializable)
                    }
                    // Navigates through the global about-your-content action, passing the bundle
                    // under the key mediaType and no NavOptions.
                    navController.navigate(R.id.action_global_nav_about_your_content, bundle, null)
                }
            }
        }

    }

    companion object {
        @JvmStatic
        @JvmName("getViewModel")
        fun viewModelOf(fragment: DevMenuFragment): DevMenuViewModel
                = fragment.viewModel as DevMenuViewModel

        /**
         * Thirteen distinct IDs, 0 through 12, one for each checked-change listener in setupViews.
         * The numbers do not follow the order of the controls, so a new control needs an unused
         * value.
         */
        private const val ID_RAD_ONLINE_AUDIO_API_AAUDIO = 0
        private const val ID_RAD_ONLINE_AUDIO_API_DEFAULT = 1
        private const val ID_RAD_ONLINE_AUDIO_API_VOIP = 2
        private const val ID_RAD_ONLINE_AUDIO_API_NO_EFFECTS = 3
        private const val ID_ENABLE_ALL_VOICES_SWITCH = 4

        private const val ID_RAD_WATERMARK_DISABLED = 5
        private const val ID_RAD_WATERMARK_DEFAULT = 6


        private const val ID_RAD_ONLINE_QUALITY_AUTO = 7
        private const val ID_RAD_ONLINE_QUALITY_HIGH = 8
        private const val ID_RAD_ONLINE_QUALITY_MID = 9
        private const val ID_RAD_ONLINE_QUALITY_LOW = 10

        private const val ID_RAD_ONLINE_AUDIO_API_AUTO = 11
        private const val ID_RAD_ONLINE_AUDIO_API_OPENSLES = 12
    }
}
