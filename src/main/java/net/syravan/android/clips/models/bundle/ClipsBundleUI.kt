package net.syravan.android.clips.models.bundle

/**
 * What a screen shows of the login bundle: the bundle name (a format argument of the screen's
 * title) and two pictures. The login screen names them headerKey, headerValue and twitchUrl; the
 * promo and reward screens read the same three as title, coverPicture and cartoonPicture.
 */
data class ClipsBundleUI(
    val headerKey: String,
    val headerValue: String?,
    val twitchUrl: String?
) {
    val title: String
        get() = headerKey

    val coverPicture: String?
        get() = headerValue

    val cartoonPicture: String?
        get() = twitchUrl
}
