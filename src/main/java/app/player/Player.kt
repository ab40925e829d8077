package app.player

import android.content.Context
import android.net.Uri
import android.view.SurfaceView
import androidx.lifecycle.LiveData

/**
 * Playback contract; callers observe PlayerState changes through getPlayerState and receive size,
 * readiness and error callbacks through the listener they set.
 */
interface Player {
    fun getPlayerState(): LiveData<PlayerState>

    fun getCurrentPosition(): Long

    fun setListener(listener: PlayerListener?)

    fun initialize(context: Context)

    fun release()

    fun mute()

    fun setPlayInterval(interval: LongRange?)

    fun prepare(input: Uri, interval: LongRange?, autoPlay: Boolean)

    fun play(): Boolean

    fun pause(): Boolean

    fun stop()

    fun seekAbsolute(position: Long): Boolean

    fun seekRelative(interval: Long): Boolean

    fun setVolume(volume: Float)

    fun setLooping(loop: Boolean)

    fun setSurfaceView(view: SurfaceView)

    fun unmute()

    // The edit screen's names for the members above.
    fun getStatus(): LiveData<PlayerState> = getPlayerState()

    fun resume(): Boolean = play()

    fun setActiveInterval(interval: LongRange?) = setPlayInterval(interval)

    fun setSource(input: Uri, interval: LongRange?, autoPlay: Boolean) = prepare(input, interval, autoPlay)

    fun seekTo(position: Long): Boolean = seekAbsolute(position)

    val position: Long
        get() = getCurrentPosition()
}
