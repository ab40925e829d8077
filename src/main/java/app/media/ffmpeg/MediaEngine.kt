package app.media.ffmpeg

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.util.Size

import java.io.File

interface MediaEngine {

    val isReady: Boolean

    val isPlaying: Boolean

    suspend fun cropVideo(input: Uri, output: Uri, startMs: Long, endMs: Long, mute: Boolean, crop: Rect): Status

    suspend fun convertMedia(inputPath: String, outputPath: String, format: String, video: Boolean, audio: Boolean) : Status

    suspend fun extractAudio(inputPath: String, outputPath: String, forceOverwrite: Boolean) : Status

    suspend fun exportClip(inputPath: String, outputPath: File, position: Alignment, cropX: Int, cropY: Int, text: String, fontSize: Int, boxWidth: Int) : Status

    fun getDuration(inputPath: String) : Long?

    fun getFrame(uri: Uri, timeMs: Long, width: Int?, height: Int?) : Bitmap?

    fun getVideoSize(inputPath: String) : Size?

    fun hasAudio(inputPath: String) : Boolean?

    fun hasVideo(inputPath: String) : Boolean?

    suspend fun mixMedia(inputVideo: Uri, inputAudio: Uri, outputMedia: Uri, privateStart: Long, privateEnd: Long, privateDelay: Long, privateVolume: Long) : Status

    /**
     * CANCELLED is separate from ERROR so callers can tell a stopped job from a failed one.
     */
    enum class Status {
        OK, ERROR, CANCELLED
    }

    /**
     * Nine anchor points on a 3×3 grid, named by horizontal part first, then vertical. exportClip
     * takes one of them as its position.
     */
    enum class Alignment {
        LEFT_TOP, LEFT_MIDDLE, LEFT_BOTTOM,
        CENTER_TOP, CENTER_MIDDLE, CENTER_BOTTOM,
        RIGHT_TOP, RIGHT_MIDDLE, RIGHT_BOTTOM
    }
}
