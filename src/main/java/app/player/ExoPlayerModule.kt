/*
 * Adapts a SimpleExoPlayer to the Player interface. initialize must run before any other call,
 * because the context and the player are lateinit. prepare and setPlayInterval both go through
 * updatePlayer, which remembers the source Uri, builds a progressive media source and, when an
 * interval is given, wraps it in a ClippingMediaSource. Player events are forwarded to the
 * optional PlayerListener, and play, pause and stop post coarse states to a LiveData. Positions
 * seen by callers are timestamps in the whole media, while the player works relative to the clip
 * start. getCurrentPosition adds the interval start and seekAbsolute subtracts it.
 */
package app.player

import android.content.Context
import android.net.Uri
import android.view.SurfaceView

import androidx.lifecycle.LiveData

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player.EventListener
import com.google.android.exoplayer2.Player.REPEAT_MODE_OFF
import com.google.android.exoplayer2.Player.REPEAT_MODE_ONE
import com.google.android.exoplayer2.Player.STATE_ENDED
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ClippingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener

import java.util.concurrent.TimeUnit

import androidx.lifecycle.MutableLiveData

import app.media.core.common.logging.logger.LoggerHolder

class ExoPlayerModule : Player {

    private lateinit var context: Context

    /**
     * Touching this before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var player: SimpleExoPlayer

    private var listener: PlayerListener? = null

    private val playerListener = object : EventListener {

        override fun onPlaybackStateChanged(state: Int) {
            if (state == STATE_ENDED) {
                // Reports the most recently prepared Uri, which is null if nothing has been
                // prepared.
                listener?.onPlaybackEnded(inputUri)
            }
        }

        override fun onPlayerError(e: ExoPlaybackException) {
            listener?.onError(e)
        }
    }

    private val videoListener = object : VideoListener {
        // Only width and height are forwarded. Rotation and the pixel aspect ratio are dropped.
        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            listener?.onVideoSizeChanged(width, height)
        }
    }

    /**
     * Starts at IDLE and is only changed with postValue, so observers get updates asynchronously.
     * Playback ending or failing does not change it.
     */
    private val state = MutableLiveData(PlayerState.IDLE)
    /**
     * The clip interval in milliseconds, null until it is set. It is written with setValue, so
     * setPlayInterval must be called on the main thread.
     */
    private val playInterval = MutableLiveData<LongRange>()
    /**
     * Kept after stop so that play and setPlayInterval can prepare the same source again.
     */
    private var inputUri: Uri? = null

    override fun getPlayerState(): LiveData<PlayerState> = state

    override fun initialize(context: Context) {
        this.context = context

        player = SimpleExoPlayer.Builder(context).build()

        player.addListener(playerListener)
        player.addVideoListener(videoListener)
    }

    override fun release() {
        LoggerHolder.logger?.logWarning("ExoPlayerModule", "release()")

        listener = null

        // The listeners are detached before stopping, so the teardown does not send end or error
        // callbacks.
        player.removeListener(playerListener)
        player.removeVideoListener(videoListener)

        player.stop(false)
        player.clearMediaItems()
        player.release()
    }

    override fun setListener(listener: PlayerListener?) {
        LoggerHolder.logger?.logWarning("ExoPlayerModule", "setCallback()")

        this.listener = listener
    }

    override fun setSurfaceView(view: SurfaceView) {
        LoggerHolder.logger?.logWarning("ExoPlayerModule", "setSurfaceView(view = $view)")

        player.setVideoSurfaceView(view)
    }

    override fun setLooping(loop: Boolean) {
        LoggerHolder.logger?.logWarning("ExoPlayerModule", "setLoop(loop = $loop)")

        player.repeatMode = if (loop) REPEAT_MODE_ONE else REPEAT_MODE_OFF
    }

    /**
     * Play does not resume the player directly. It prepares the remembered source again with the
     * current interval, and because that path passes resetPositionUs = false, playback continues
     * from the current position. It returns false when already playing or when nothing has been
     * prepared.
     */
    override fun play(): Boolean {
        LoggerHolder.logger?.logWarning("ExoPlayerModule", "resume()")

        return when {
            player.isPlaying -> {
                false
            }
            inputUri != null -> {
                prepare(inputUri!!, playInterval.value, true)
                true
            }
            else -> {
                false
            }
        }
    }

    override fun pause(): Boolean {
        LoggerHolder.logger?.logWarning("ExoPlayerModule", "pause()")

        return when {
            // Only acts when playback was requested. Otherwise nothing changes and no PAUSED state
            // is posted.
            player.playWhenReady -> {
                player.playWhenReady = false
                state.postValue(PlayerState.PAUSED)
                true
            }
            else -> {
                false
            }
        }
    }

    override fun stop() {
        LoggerHolder.logger?.logWarning("ExoPlayerModule", "stop()")

        // A reset stop clears the media, but inputUri stays set, so a later play() rebuilds the
        // source.
        player.stop(true)
        state.postValue(PlayerState.STOPPED)
    }

    override fun mute() {
        LoggerHolder.logger?.logWarning("ExoPlayerModule", "mute()")

        setVolume(0F)
    }

    override fun unmute() {
        LoggerHolder.logger?.logWarning("ExoPlayerModule", "unmute()")

        setVolume(1F)
    }

    override fun setVolume(volume: Float) {
        LoggerHolder.logger?.logWarning("ExoPlayerModule", "setVolume(volume = $volume)")

        player.volume = volume
    }

    override fun setPlayInterval(interval: LongRange?) {
        LoggerHolder.logger?.logWarning("ExoPlayerModule", "setPlayInterval(interval = $interval)")

        playInterval.value = interval

        // Re-prepare the current source with the new interval
        val sourceUri = inputUri
        if (sourceUri != null) {
            // The position is reset so playback starts at the new clip start, and the current play
            // or pause intent is kept.
            updatePlayer(sourceUri, interval, player.playWhenReady, true)
        }
    }

    override fun prepare(input: Uri, interval: LongRange?, autoPlay: Boolean) {
        LoggerHolder.logger?.logWarning("ExoPlayerModule", "prepare(input = $input, autoPlay = $autoPlay)")

        updatePlayer(input, interval, autoPlay, false)
    }

    /**
     * Builds a fresh source on every call, sets playWhenReady before attaching the source, then
     * calls prepare. It always returns true.
     */
    private fun updatePlayer(input: Uri, interval: LongRange?, autoPlay: Boolean, resetPositionUs: Boolean): Boolean {
        LoggerHolder.logger?.logWarning("ExoPlayerModule", "updatePlayer(input = $input, interval = $interval, autoPlay = $autoPlay)")

        inputUri = input

        // Produces DataSource instances through which media data is loaded.
        val userAgent = Util.getUserAgent(context, "ExoPlayerModule")
        val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
        // Produces Extractor instances for parsing the media data.
        val extractorsFactory = DefaultExtractorsFactory()
        // This is the MediaSource representing the media to be played.
        val mediaItem = MediaItem.Builder().setUri(input).build()
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(mediaItem)

        // Clip the media source to the play interval
        val timeline = interval?.let {
            // The LongRange is in milliseconds and its inclusive last value is the clip end. For
            // example, 2000..5000 becomes 2,000,000 to 5,000,000 microseconds.
            ClippingMediaSource(
                mediaSource,
                TimeUnit.MILLISECONDS.toMicros(it.first),
                TimeUnit.MILLISECONDS.toMicros(it.last)
            )
        }

        // Nothing is posted when autoPlay is false, so the state can still show an earlier value.
        if (autoPlay) state.postValue(PlayerState.PLAYING)

        // Set ExoPlayer to play mode
        player.playWhenReady = autoPlay

        // Prepare the player with the source.
        player.setMediaSource(
            timeline ?: mediaSource,
            resetPositionUs
        )

        player.prepare()

        return true
    }

    override fun seekAbsolute(position: Long): Boolean {
        LoggerHolder.logger?.logWarning("ExoPlayerModule", "seekAbsolute(position = $position)")

        // For example, with interval 2000..5000 a position of 3500 becomes seekRelative(1500). A
        // position before the interval start gives a negative offset, which is rejected.
        return seekRelative(position - (playInterval.value?.first ?: 0L))
    }

    override fun seekRelative(interval: Long): Boolean {
        LoggerHolder.logger?.logWarning("ExoPlayerModule", "seekRelative(position = $interval)")

        if (interval < 0L) {
            return false
        }
        else try {
            // Seeks inside the current window. Any exception is printed and reported as false
            // instead of being thrown.
            player.seekTo(player.currentWindowIndex, interval)
            return true
        }
        catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    override fun getCurrentPosition(): Long {
        // For example, if the player is 1500 ms into a clip starting at 2000, the result is 3500.
        return player.currentPosition + (playInterval.value?.first ?: 0L)
    }

}
