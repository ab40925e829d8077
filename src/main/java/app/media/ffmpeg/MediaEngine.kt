/*
 * Declares the contract for a media-processing backend: lifecycle calls (initialize, destroy,
 * isAvailable), suspend editing operations that report a Status, and synchronous probes that
 * return nullable results. Callers pass media either as Uri or as path strings, depending on the
 * operation.
 */
package app.media.ffmpeg

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.util.Size

import java.io.File

interface MediaEngine {

    fun initialize(): Boolean

    fun destroy()

    fun isAvailable(): Boolean

    /**
     * The crop rectangle is nullable, so an implementation has to handle calls that pass no crop
     * region.
     */
    suspend fun cropVideo(input: Uri, output: Uri, startMs: Long, endMs: Long, sameContainer: Boolean, crop: Rect?): Status

    suspend fun convertMedia(inputFile: String, videoOut: String, audioOut: String, rotateFirstFrame: Boolean, overwrite: Boolean) : Status

    suspend fun extractAudio(inputFile: String, outputFile: String, overwrite: Boolean) : Status

    suspend fun exportClip(srcPath: String, watermarkPath: File?, watermarkAlignment: Alignment, startTime: Int, endTime: Int, outputPath: String, minBitrate: Int, maxBitrate: Int) : Status

    fun getDuration(inputPath: String) : Long?

    fun getFrame(uri: Uri, timeMs: Long, width: Int? = null, height: Int? = null) : Bitmap?

    fun getVideoSize(inputPath: String) : Size?

    fun hasAudioTrack(inputPath: String) : Boolean?

    fun hasVideoTrack(inputPath: String) : Boolean?

    suspend fun mixMedia(inputAudio: Uri, inputVideo: Uri, outputMedia: Uri, audioStartNanos: Long, videoStartNanos: Long, audioStopNanos: Long, videoStopNanos: Long) : Status

    /**
     * The outcome reported by every suspend operation declared here: cropVideo, convertMedia,
     * extractAudio, exportClip and mixMedia.
     */
    enum class Status {
        OK, ERROR, CANCELLED
    }

    /**
     * Nine positions on a three-by-three grid, named horizontal part first and vertical part
     * second. exportClip takes one as watermarkAlignment.
     */
    enum class Alignment {
        LEFT_TOP, LEFT_MIDDLE, LEFT_BOTTOM,
        CENTER_TOP, CENTER_MIDDLE, CENTER_BOTTOM,
        RIGHT_TOP, RIGHT_MIDDLE, RIGHT_BOTTOM
    }
}
