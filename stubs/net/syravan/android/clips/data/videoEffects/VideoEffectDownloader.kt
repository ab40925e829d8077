// Stand-in for the video effect download client (issue 16): the app has no network or download code
// and no server of the product's exists here. Every download fails as offline; nothing is written.
package net.syravan.android.clips.data.videoEffects

import android.net.Uri
import java.io.File
import java.io.IOException

class VideoEffectDownloader {

    /**
     * Would fetch [source] into [target]; here it always throws, as a device without a connection
     * would.
     */
    @Throws(IOException::class)
    fun download(source: Uri, target: File) {
        throw IOException("No connection: cannot download $source")
    }
}
