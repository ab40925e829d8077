package net.syravan.android.clips.data.videoEffects

import android.net.Uri
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * Fetches a video effect file from its catalogue address into a file.
 */
class VideoEffectDownloader(private val timeoutMillis: Int = 30_000) {

    /**
     * Copies [source] into [target]; a failed or timed-out connection throws.
     */
    @Throws(IOException::class)
    fun download(source: Uri, target: File) {
        val connection = URL(source.toString()).openConnection()
        connection.connectTimeout = timeoutMillis
        connection.readTimeout = timeoutMillis
        connection.getInputStream().use { input ->
            target.outputStream().use { output -> input.copyTo(output) }
        }
    }
}
