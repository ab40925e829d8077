package shared.util.factory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.preferences.AppSettings
import app.resource.ResourceProvider
import app.video.surface.dialog.DialogListener
import app.video.surface.dialog.DialogParameters
import common.ui.extensions.confirmationDialogParameters
import app.voices.remote.VoiceProvider
import net.syravan.android.clips.models.voice.ClipsVoiceSelection

object Factories {

    /** Keep/discard confirmation: the app's one builder, [confirmationDialogParameters]. */
    fun createConfirmDialog(
        resources: ResourceProvider,
        textRes: Int,
        keepRes: Int,
        discardRes: Int,
        tag: String?,
        listener: DialogListener
    ): DialogParameters = confirmationDialogParameters(resources, textRes, keepRes, discardRes, tag, listener)

    /**
     * The voice the realtime engine falls back to when no selection is set: the provider's clean
     * selection.
     */
    fun createVoiceEffects(
        resources: ResourceProvider,
        settings: AppSettings,
        provider: VoiceProvider
    ): LiveData<ClipsVoiceSelection> = MutableLiveData(provider.getCleanSelection())
}
