package app.clips.events

import net.syravan.android.clips.models.bundle.BundleVoice
import net.syravan.android.clips.models.voice.ClipsVoiceSelection

/**
 * Every field has a default; an event built with no arguments has null selection and name and a
 * false flag.
 */
data class ApplyRecordingParametersEvent(
    val voiceSelection: ClipsVoiceSelection? = null,
    val bundleName: String? = null,
    val showBundleAppliedSnackbar: Boolean = false
) {
    /**
     * The reward screen's form (VoiceSelectedEvent): the bundle's preselected voice only names where
     * the selection comes from; the recorder applies voiceSelection under the bundle's name.
     */
    constructor(
        preselectedVoice: BundleVoice,
        voiceSelection: ClipsVoiceSelection?,
        bundleName: String?,
        showBundleAppliedSnackbar: Boolean
    ) : this(voiceSelection, bundleName, showBundleAppliedSnackbar)
}
