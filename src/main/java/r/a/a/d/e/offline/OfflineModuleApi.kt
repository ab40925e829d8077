package r.a.a.d.e.offline

import android.content.Context
import android.net.Uri
import app.engine.audio.Voice

interface OfflineModuleApi {
    fun initialize(context: Context, listener: ConversionListener?)
    // Returns the id of the started conversion, or null if it was not started
    suspend fun startConversion(
        inputUri: Uri,
        outputUri: Uri,
        voice: Voice,
        backgroundEffect: Boolean,
        volume: Int
    ): Long?

    suspend fun cancelConversion(): Boolean
    /**
     * True from a started conversion until it completes, fails or is cancelled.
     */
    val isConverting: Boolean
}
