package app.player

import android.content.Context
import android.net.Uri
import android.view.SurfaceView
import androidx.lifecycle.LiveData
import p.n.f

/**
 * Playback contract; callers observe PlayerState changes through state and receive size, readiness
 * and error callbacks through the listener they set.
 */
interface Player {
    val isReady: Boolean

    val state: LiveData<PlayerState>

    val isPlaying: Long

    fun setListener(listener: PlayerListener)

    fun initialize(context: Context)

    fun release2()

    fun reset()

    fun setMediaSource(mediaSource: f)

    fun setSource(uri: Uri, dataSource: f, autoPlay: Boolean)

    fun play()

    fun pause(): Boolean

    fun stop()

    fun seekTo(position: Long): Boolean

    fun hasBuffered(position: Long): Boolean

    fun setSpeed(speed: Float)

    fun setLooping(looping: Boolean)

    fun setSurfaceView2(surfaceView: SurfaceView)
}
