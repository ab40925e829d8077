/*
 * Copies the current download's primary file into the public media gallery and reports the outcome
 * as a status on the activity's view model. Before Android Q the file is written by path into the
 * public Movies or Music directory and passed to the media scanner. From Q on, a pending
 * MediaStore entry is inserted, filled through the content resolver, then published by clearing
 * its pending flag. Any Exception on either path is reported and turned into an ERROR status.
 */
package app.ui.detail.media.gallery

import app.clips.logging.logError

import android.content.ContentValues
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.net.toFile

import java.io.File
import java.util.Calendar

import app.clips.android.extensions.copyToStream
import app.clips.android.extensions.ensureDirectory
import net.syravan.android.clips.models.media.ClipsMediaType as MediaType
import net.syravan.android.clips.ui.detail.downloadMedia.DownloadMediaActivity
import net.syravan.android.clips.ui.detail.downloadMedia.DownloadMediaViewModel

class MediaGallerySaveJob(private val activity: DownloadMediaActivity) {

    fun run() {
        val media = activity.vm.media
        try {
            val file = (media.getPrimaryUri() ?: throw Exception("Input file is null")).toFile()
            // Stamps the current epoch millis between base name and extension so repeated saves
            // don't collide, e.g. clip.mp4 becomes clip-<millis>.mp4.
            val name = "${file.nameWithoutExtension}-${Calendar.getInstance().timeInMillis}.${file.name.substringAfterLast('.', "")}"
            val contentResolver = activity.contentResolver
            // Below Q the target is a plain file path in the shared public directory matching the
            // media type.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val directory = when (media.type) {
                    MediaType.VIDEO -> Environment.DIRECTORY_MOVIES
                    MediaType.AUDIO -> Environment.DIRECTORY_MUSIC
                }
                val path = Environment.getExternalStoragePublicDirectory(directory).absolutePath + "/$name"
                val publicDir = File(path)
                publicDir.parentFile?.ensureDirectory()
                val outputStream = publicDir.outputStream()
                if (!file.inputStream().copyToStream(outputStream)) throw Exception("Cannot copy to outputStream")
                // Scanning the new path lets the gallery index the file; the listener ignores the
                // result.
                MediaScannerConnection.scanFile(activity, arrayOf(path), null, GalleryScanListener)
            } else {
                // Keep the entry pending until the copy has finished
                val values = ContentValues().apply {
                    // These Images.Media keys are the shared MediaColumns names, so they also
                    // apply to the video and audio rows inserted below.
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                    put(MediaStore.Images.Media.DURATION, media.duration)
                    // DATE_TAKEN is set only when the media has a creation date.
                    media.creationDate?.let { put(MediaStore.Images.Media.DATE_TAKEN, it.timeInMillis) }
                    put(MediaStore.Images.Media.MIME_TYPE, media.type.mimeType)
                    put(MediaStore.Images.Media.TITLE, media.title)
                    put(MediaStore.Images.Media.DISPLAY_NAME, name)
                }
                // The collection follows the media type; a null insert result aborts the save
                // before any copy.
                val uri =  when (media.type) {
                    MediaType.VIDEO -> contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                    MediaType.AUDIO -> contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                } ?: throw Exception("Gallery URI is null")
                try {
                    val inputStream = file.inputStream()
                    contentResolver.openOutputStream(uri).use { outputStream ->
                        when (outputStream) {
                            null -> throw Exception("OutputStream is null")
                            else -> if (!inputStream.copyToStream(outputStream)) throw Exception("Cannot copy to outputStream")
                        }
                    }
                } catch (e: Exception) {
                    // A failed copy deletes the half-written pending entry, then rethrows so the
                    // outer handler reports it.
                    contentResolver.delete(uri, null, null)
                    throw e
                }
                // Clearing the values makes the update change only IS_PENDING, which publishes the
                // finished entry.
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                contentResolver.update(uri, values, null, null)
            }
            activity.vm.postStatus(DownloadMediaViewModel.DownloadStatus.OK)
        } catch (e: Exception) {
            // Failures from both branches are reported under one tag before the ERROR status is
            // posted.
            activity.report("SAVE_MEDIA_TO_GALLERY", e, null, null)
            activity.vm.postStatus(DownloadMediaViewModel.DownloadStatus.ERROR)
        }
    }

    /**
     * Scan callback that ignores the path and URI it receives.
     */
    object GalleryScanListener : MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String, uri: Uri?) { }
    }
}
