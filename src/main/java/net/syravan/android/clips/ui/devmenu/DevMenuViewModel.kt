/*
 * Exposes app settings as observable states, each seeded once from AppSettings when the view model
 * is built. Each select call writes the new value to AppSettings and then pushes it into the
 * matching state, so the stored setting and the observed value stay in step. Headset changes come
 * from HeadsetMonitor, which is started in the initializer and stopped in onCleared, so it listens
 * only while the view model lives. Dialog requests and the event stream both go through an owned
 * DialogViewModel.
 */
package net.syravan.android.clips.ui.devmenu

import androidx.lifecycle.LiveData
import app.clips.camera.CameraProbe
import app.clips.media.ClipsMediaRepository
import app.preferences.AppSettings
import app.media.core.common.event.Event
import app.engine.audio.AudioApi
import app.engine.audio.AudioMode
import app.engine.audio.HeadsetState
import app.engine.audio.QualityLevel
import r.a.a.d.e.headset.HeadsetMonitor
import r.a.a.d.e.init.Initializer
import app.resource.ResourceProvider
import app.video.surface.dialog.DialogController
import app.video.surface.dialog.DialogViewModel
import app.video.surface.dialog.DialogParameters.Action as DialogAction
import core.livedata.GalleryState
import net.syravan.android.clips.ui.base.BaseViewModel

class DevMenuViewModel(
    val resourcesProvider: ResourceProvider,
    @JvmField
    val parametersManager: AppSettings,
    val mediaProvider: ClipsMediaRepository,
    val headsetsStateListener: HeadsetMonitor,
    val cameraManager: CameraProbe,
    syravanSDK: Initializer
) : BaseViewModel(), DialogController {
    /**
     * Built with the same ResourceProvider; showMessage and getLiveData both route through this
     * instance, so messages shown here reach whoever observes getLiveData.
     */
    val dialogViewModel = DialogViewModel(resourcesProvider)

    @JvmField
    val flagState = GalleryState(parametersManager.isEnableAllVoices())
    @JvmField
    val environmentState = GalleryState(parametersManager.getWatermarkMode("production"))
    /**
     * Starts with no value and is filled only by the headset callback registered in init;
     * headsetStateLiveData exposes it to observers as plain LiveData.
     */
    val headsetState = GalleryState<HeadsetState>()
    val headsetStateLiveData: LiveData<HeadsetState> = headsetState
    val qualityState = GalleryState(parametersManager.getRealtimeAudioQuality())
    val countState = GalleryState(parametersManager.getRealtimeAudioVolume())
    val limitState = GalleryState(parametersManager.getOfflineAudioVolume())
    val apiState = GalleryState(parametersManager.getRealtimeAudioApi())
    val encodingModeState = GalleryState(parametersManager.getRecordingMode())
    /**
     * Captured once from the initializer when the view model is constructed.
     */
    val sdkVersionState = GalleryState(syravanSDK.version)
    val sdkVersionLiveData: LiveData<String> = sdkVersionState

    init {
        // Forwards every headset change to the observable headset state
        headsetsStateListener.start { headsetState.update(it) }
    }

    override fun getLiveData(): LiveData<Event> = dialogViewModel.getLiveData()

    override fun onCleared() {
        headsetsStateListener.stop()
    }

    override fun showMessage(
        type: Int,
        title: Int?,
        message: Int?,
        action: (() -> DialogAction)?
    ) {
        dialogViewModel.showMessage(type, title, message, action)
    }

    /**
     * The setting is persisted before the state is updated, so an observer reacting to apiState
     * already finds the new value in AppSettings.
     */
    fun selectApi(api: AudioApi) {
        parametersManager.setRealtimeAudioApi(api)
        apiState.update(api)
    }

    fun selectQuality(quality: QualityLevel) {
        parametersManager.setRealtimeAudioQuality(quality)
        qualityState.update(quality)
    }

    fun selectMode(mode: AudioMode) {
        parametersManager.setRecordingMode(mode)
        encodingModeState.update(mode)
    }
}
