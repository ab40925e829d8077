package app.solvodor

import android.net.Uri
import kotlin.coroutines.cancellation.CancellationException
import app.media.core.common.logging.logger.LoggerHolder
import app.clips.android.extensions.ensureDirectory as ensureDirExists
import java.io.File
import net.syravan.android.clips.R
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.ui.solvoDor.SolvoDorFullFragment

suspend fun SolvoDorFullFragment.convertAndPlayMedia(
    selection: ClipsVoiceSelection,
    mediaUri: Uri,
) {
    // Only unlock the mutex if it was actually acquired
    var locked = false
    try {
        // Serialises conversions, so tempFile and pendingConversionId are never shared between two
        // overlapping calls.
        conversionMutex.lock()
        locked = true

        val offlineModule = this.offlineModule
        
        // Make sure we're also cancelling any pending conversion
        offlineModule.cancelConversion()
        
        // Clean up the previously converted file (if it exists)
        this.tempFile?.delete()
        // Cleared so that a failure before the new file exists leaves no reference to the deleted
        // one.
        this.tempFile = null
        
        // Prepare the output file
        val recordingCacheDir = appDirectories.getRecordingCacheDir()
        // createTempFile fails when the directory is missing, so the directory must exist first.
        recordingCacheDir.ensureDirExists()
        
        // Pick voice & effect
        val voiceId = selection.clipsVoice.voiceId
        val effectId = selection.bgEffect
        val outputVolume = resources.getInteger(R.integer.offline_default_output_volume)
        
        // Create output tempfile for the converter to fill
        this.tempFile = File.createTempFile(
            "audioEffects-$voiceId-$effectId-",
            ".wav",
            recordingCacheDir
        )
        
        // Start converting
        val outputUri: Uri = Uri.fromFile(this.tempFile!!)
        // A null conversion id is turned into an exception, so the catch deletes the newly created
        // temp file.
        pendingConversionId = this.offlineModule.startConversion(
            mediaUri,
            outputUri,
            selection.clipsVoice,
            effectId,
            outputVolume
        )
            ?: throw Exception("Cannot start offline conversion")
        
    } catch (e: Exception) {
        // Clean up the output file on error
        this.tempFile?.delete()
        this.tempFile = null
        if (e is CancellationException) throw e
        // Errors other than cancellation are logged and not rethrown.
        val msg = "convertAndPlayMedia() -> Exception = $e"
        LoggerHolder.logger?.logError("SolvoDorFull", msg)
    } finally {
        if (locked) {
            conversionMutex.unlock()
        }
    }
}
