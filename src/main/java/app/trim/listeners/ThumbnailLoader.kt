/*
 * Extension that fills the view model's thumbnails LiveData for the trim timeline. Audio gets
 * seven references to one bitmap drawn from the audio-wave drawable. Video first posts empty slots
 * sized by its duration, then fills each slot with a converter frame and reposts after every
 * frame. Returns true on completion, or false after reporting any exception.
 */
package app.trim.listeners

import app.clips.logging.logError as report

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import app.media.core.common.logging.logger.LoggerHolder
import java.util.concurrent.TimeUnit
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.edit.trimMedia.TrimMediaViewModel

fun TrimMediaViewModel.loadThumbnails(videoUri: Uri?): Boolean {
    return try {
        LoggerHolder.logger?.logWarning("TrimMediaVM", "loadThumbnails(videoUri = $videoUri)")
        if (this.type == ClipsMediaType.AUDIO) {
            val drawable = resources.getDrawable(R.drawable.ic_audio_wave)!!
            val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height);
            drawable.draw(canvas);
            val thumbnails = mutableListOf<Bitmap?>()
            for (i in 0 until 7) {
                thumbnails.add(bitmap)
            }
            this.thumbnails.postValue(thumbnails)
        } else {
            // Whole seconds, clamped to a count of 6 to 10. For example, 4000 ms gives 6, 8500 ms
            // gives 8 and 90000 ms gives 10.
            val duration = mediaDuration / TimeUnit.SECONDS.toMillis(1).toInt()
            val thumbnailCount = duration
                .coerceAtLeast(6)
                .coerceAtMost(10)
                .toInt()
            val thumbnails = mutableListOf<Bitmap?>()
            repeat(thumbnailCount) {
                thumbnails.add(null)
            }
            this.thumbnails.postValue(thumbnails)
            if (videoUri != null) {
                // Frames are taken at equal steps from 0. For 8000 and 8 thumbnails, the interval
                // is 1000, giving 0, 1000, up to 7000.
                val interval = mediaDuration / thumbnailCount
                for (i in 0 until thumbnailCount) {
                    val thumbnail = converter.getFrame(videoUri, i * interval,
                        height = resources.getInteger(R.integer.media_trimmer_thumbnail_max_height))
                    thumbnail?.let {
                        thumbnails[i] = thumbnail
                    }
                    // The same list is reposted after each frame; a slot whose frame came back
                    // null stays null.
                    this.thumbnails.postValue(thumbnails)
                }
            }
        }
        return true
    } catch (e: Exception) {
        report("LOAD_THUMBNAILS_EXCEPTION -> videoUri = $videoUri", e)
        false
    }
}
