/*
 * Forwards the text of each FFmpeg log message to the app logger as a warning, once initialize
 * registers it.
 */
package app.media.ffmpeg

import app.media.core.common.logging.logger.LoggerHolder
import com.arthenica.mobileffmpeg.LogMessage

object LogCallback: com.arthenica.mobileffmpeg.LogCallback {
    override fun apply(message: LogMessage?) {
        LoggerHolder.logger?.logWarning(
            "FFMpegMediaConverter",
            message!!.text
        )
    }

}
