package app.player

import android.net.Uri

/**
 * Receives video size changes, readiness of a source by Uri, and errors.
 */
interface PlayerListener {

    fun onVideoSizeChanged(width: Int, height: Int)

    fun onSourceReady(uri: Uri?)

    fun onError(exception: Exception)
}
