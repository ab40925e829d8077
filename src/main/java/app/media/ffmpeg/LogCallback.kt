package app.media.ffmpeg

import app.media.core.common.logging.logger.LoggerHolder
import l.b.a.e
import l.b.a.f

/**
 * Sends each message to the shared logger under the converter's tag.
 */
object LogCallback: e {
    override fun a(message: f?) {
        LoggerHolder.logger?.logWarning(
            "FFMpegMediaConverter",
            message!!.c
        )
    }

}
