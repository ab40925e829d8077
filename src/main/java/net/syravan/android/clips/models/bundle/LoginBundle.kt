package net.syravan.android.clips.models.bundle

import app.clips.voice.model.ClipsVoice

/**
 * The voice bundle offered for signing up: its name ([id], shown in the screens' titles), the
 * voices picked for it in advance and the voices it unlocks. The login screen reads the same
 * fields as headerKey, headers and socialButtons.
 */
class LoginBundle(
    val id: String,
    val preselectedVoices: List<BundleVoice>,
    val items: List<ClipsVoice>
) {
    val headerKey: String
        get() = id

    val headers: List<BundleVoice>
        get() = preselectedVoices

    val socialButtons: List<ClipsVoice>
        get() = items
}

/**
 * The first picture of a voice in [items] (null when the voice has none).
 */
val ClipsVoice.coverPictureUrl: String?
    get() = imageUri?.toString()

/** The login screen's name for [coverPictureUrl]. */
val ClipsVoice.imageUrl: String?
    get() = coverPictureUrl
