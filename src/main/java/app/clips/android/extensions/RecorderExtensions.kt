package app.clips.android.extensions

import android.content.ContentResolver
import android.net.Uri
import app.clips.voice.ClipsVoiceSelectionUI
import app.preferences.AppSettings
import app.resource.ResourceProvider
import app.voices.remote.VoiceProvider
import clips.realtime.audio.ClipsRealtimeAudioParameters
import net.syravan.android.clips.R
import net.syravan.android.clips.models.voice.ClipsVoiceSelection

/**
 * Realtime audio settings as stored by the user, with the clean selection as the voice loaded
 * when nothing else is selected.
 */
fun createRealtimeAudioParameters(
    resources: ResourceProvider,
    settings: AppSettings,
    voices: VoiceProvider
): ClipsRealtimeAudioParameters = ClipsRealtimeAudioParameters(
    settings.getRealtimeAudioApi(),
    settings.getRealtimeAudioQuality(),
    settings.getRealtimeAudioVolume(),
    resources.getInteger(R.integer.recorder_realtime_voice_load_timeout),
    voices.getCleanSelection()
)

/**
 * The android.resource:// Uri of this drawable id.
 */
fun Int.toImageSource(): Uri = Uri.Builder()
    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
    .authority(R::class.java.`package`!!.name)
    .appendPath(this.toString())
    .build()

/**
 * UI model of the voice button: the voice's image when one is selected, else the defaults.
 */
internal fun ClipsVoiceSelection?.toVoiceSelectionUi(thumbDefault: Uri, mainDefault: Uri): ClipsVoiceSelectionUI =
    ClipsVoiceSelectionUI(
        voiceSelected = this != null,
        thumbnailImageUri = this?.clipsVoice?.imageUri ?: thumbDefault,
        mainImageUri = this?.clipsVoice?.imageUri ?: mainDefault,
        bgEffectIconVisible = this?.bgEffect == true
    )
