package net.syravan.android.clips.models.bundle

import app.resource.ResourceProvider

/**
 * A voice picked in advance for a bundle, with its header picture: either the name of a drawable
 * of the app or a URL.
 */
class BundleVoice(val voiceId: String, val picture: String) {

    /**
     * The header picture as a URI an image loader takes: a drawable of the app becomes an
     * android.resource URI, anything else is returned as it is.
     */
    fun generateTitle(resourcesProvider: ResourceProvider): String =
        resourcesProvider.getResourceId(picture, "drawable", APP_PACKAGE)
            ?.let { "android.resource://$APP_PACKAGE/$it" }
            ?: picture

    /** The login screen's name for [generateTitle]. */
    fun resolve(resourcesProvider: ResourceProvider): String = generateTitle(resourcesProvider)

    companion object {
        private const val APP_PACKAGE = "net.syravan.android.clips"
    }
}
