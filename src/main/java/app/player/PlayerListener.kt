package app.player

import android.net.Uri

/**
 * Receives video size changes, the end of playback of a source by Uri, and errors.
 */
interface PlayerListener {

    fun onVideoSizeChanged(width: Int, height: Int)

    fun onPlaybackEnded(uri: Uri?)

    fun onError(exception: Exception)
}
