/*
 * Callbacks reporting how a file conversion or its cancellation went, keyed by the conversion id
 * and its input and output Uris.
 */
package r.a.a.d.e.offline

import android.net.Uri
import app.engine.audio.Voice

interface ConversionListener {
    fun onStartFailed(
        id: Long,
        inputUri: Uri?,
        outputUri: Uri?,
        voice: Voice,
        backgroundEffect: Boolean,
        error: Throwable
    )

    fun onConversionFailed(
        id: Long,
        inputUri: Uri?,
        outputUri: Uri?,
        voice: Voice,
        backgroundEffect: Boolean,
        message: String?,
        error: Throwable?
    )

    /**
     * OfflineModule calls this when the conversion completes without error, passing the output Uri
     * the SDK reported.
     */
    fun onStarted(
        id: Long,
        inputUri: Uri?,
        outputUri: Uri?,
        voice: Voice,
        backgroundEffect: Boolean
    )

    fun onCancelFailed(inputUri: Uri?, outputUri: Uri?, error: Throwable?)
}
