package app.clips.events

import net.syravan.android.clips.models.voice.ClipsVoiceSelection

/**
 * Every field has a default; an event built with no arguments has null selection and name and a
 * false flag.
 */
data class ApplyRecordingParametersEvent(
    val voiceSelection: ClipsVoiceSelection? = null,
    val bundleName: String? = null,
    val showBundleAppliedSnackbar: Boolean = false
)
