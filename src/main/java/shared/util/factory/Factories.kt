package shared.util.factory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.preferences.AppSettings
import app.resource.ResourceProvider
import app.video.surface.dialog.DialogListener
import app.video.surface.dialog.DialogParameters
import app.voices.remote.VoiceProvider
import net.syravan.android.clips.models.voice.ClipsVoiceSelection

object Factories {

    /**
     * Keep/discard confirmation: the positive button keeps (listener.showDialog), the negative one
     * discards (listener.hideDialog); both close the dialog. [tag] goes into neutralText, which the
     * dialog never shows, so a shared listener can tell its dialogs apart.
     */
    fun createConfirmDialog(
        resources: ResourceProvider,
        textRes: Int,
        keepRes: Int,
        discardRes: Int,
        tag: String?,
        listener: DialogListener
    ): DialogParameters = DialogParameters(resources.getString(textRes)).apply {
        positiveText = resources.getString(keepRes)
        negativeText = resources.getString(discardRes)
        neutralText = tag
        positiveCallback = {
            listener.showDialog(this)
            DialogParameters.Action.DISMISS
        }
        negativeCallback = {
            listener.hideDialog(this)
            DialogParameters.Action.DISMISS
        }
    }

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
