/*
 * Builds a thumbnail bitmap from the first frame of a gallery video. It opens a
 * MediaMetadataRetriever on the URI, takes the nearest sync frame at time 0, and fits it to the
 * configured thumbnail size with ThumbnailUtils. Any failure gives null. Runtime exceptions are
 * only logged, other exceptions are reported through the fragment, and a retriever that was
 * created is released in finally.
 */
package app.clips.recorder.internal

import app.clips.logging.logError as reportError

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import app.media.core.common.logging.logger.LoggerHolder
import net.syravan.android.clips.R
import net.syravan.android.clips.ui.recorder.RecorderFragment

internal class ThumbnailFromVideoJob(private val fragment: RecorderFragment, private val mediaUri: Uri) {
    suspend operator fun invoke(): Bitmap? {
        LoggerHolder.logger?.logWarning("RecorderFragment", "getThumbnailFromGalleryVideo()")
        // The variable is assigned only after the constructor returns, so finally releases only a
        // retriever that actually exists.
        var openedRetriever: MediaMetadataRetriever? = null
        try {
            val ctx = fragment.requireContext()

            val retriever = MediaMetadataRetriever()
            openedRetriever = retriever
            retriever.setDataSource(ctx, mediaUri)

            val thumbnailWidth = ctx.resources.getInteger(R.integer.recorder_gallery_thumbnail_w)
            val thumbnailHeight = ctx.resources.getInteger(R.integer.recorder_gallery_thumbnail_h)
            // getScaledFrameAtTime exists from API 27. Older versions fetch the full-size frame
            // and rely on extractThumbnail to shrink it.
            val retrieverBitmap = if (Build.VERSION.SDK_INT >= 27) {
                retriever.getScaledFrameAtTime(
                    0,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                    thumbnailWidth,
                    thumbnailHeight
                )
            } else {
                retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            }

            if (retrieverBitmap == null) {
                return null
            }

            // extractThumbnail center-crops and scales to exactly the configured width and height.
            return ThumbnailUtils.extractThumbnail(retrieverBitmap, thumbnailWidth, thumbnailHeight)
        } catch (@Suppress("TooGenericExceptionCaught", "SwallowedException") e: Exception) {
            // Runtime failures are only logged; anything else is reported
            when (e) {
                is IllegalArgumentException, is RuntimeException -> {
                    val msg = "getThumbnailFromGalleryVideo() -> Exception = $e"
                    LoggerHolder.logger?.logError("RecorderFragment", msg)
                }
                else -> {
                    fragment.reportError("getThumbnailFromGalleryVideo()", e)
                }
            }
        } finally {
            openedRetriever?.release()
        }

        // This line is reached only after an exception was caught.
        return null
    }
}
