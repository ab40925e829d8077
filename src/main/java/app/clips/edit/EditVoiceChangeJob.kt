package app.clips.edit

import android.net.Uri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.syravan.android.clips.R
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.ui.edit.EditFragment
import app.media.core.common.logging.logger.LoggerHolder
import app.video.surface.loader.LoaderShowRunnable
import app.clips.android.extensions.ensureDirectory

/**
 * Restarts the offline conversion for the new selection, keeping the temp file in outputFile and
 * startConversion's result in lastPosition.
 */
suspend fun EditFragment.onVoiceSelectionChanged(clipsVoiceSelection: ClipsVoiceSelection) {
    voicesViewModel.setLoading(true)

    // The loader is shown only while the voice selector is hidden.
    if (requireEditViewModel().solvoDorVisible.value != true) {
        loaderModule.handler.post(LoaderShowRunnable(loaderModule))
    }

    if (args.parameters.outputUri != null) {
        // Only on first load, when inputUri is null, or while the selector is hidden is the
        // playback input reset.
        if (requireEditViewModel().solvoDorVisible.value != true || inputUri == null) {
            // Mute the playback in the video when the user selects a new effect
            requireEditViewModel().setMediaMuted(true)

            setInputUri(args.parameters.outputUri!!, playbackRequired = true, seekTo0 = false)
        }
    }

    withContext(Dispatchers.Default) {
        // Restart conversion on changes. Locked before the try, so a call cancelled while it
        // waits never unlocks a lock that an earlier call holds.
        viewMutex.lock()
        try {
            // Stops any pending conversions.
            if (offlineModule.isConverting) {
                offlineModule.cancelConversion()
            }

            // Deletes the previous output.
            outputFile?.delete()
            // Cleared first, so if temp file creation fails the catch finds nothing stale to
            // delete.
            outputFile = null

            // Create the cache directory, just in case.
            val cacheDir = appDirectories.getRecordingCacheDir().also { it.ensureDirectory() }
            val clipsVoice = clipsVoiceSelection.clipsVoice
            val bgEffect = clipsVoiceSelection.bgEffect
            val outputVolume = resourcesProvider.getInteger(R.integer.offline_default_output_volume)
            val newOutputFile =
                File.createTempFile("audioEffects-${clipsVoice.voiceId}-$bgEffect-", ".wav", cacheDir)
            // Stored before starting so the catch can delete the file if startConversion fails.
            outputFile = newOutputFile
            lastPosition = offlineModule.startConversion(
                inputUri = args.parameters.audioUri,
                outputUri = Uri.fromFile(newOutputFile),
                voice = clipsVoice,
                backgroundEffect = bgEffect,
                volume = outputVolume
            ) ?: throw Exception("Cannot start offline conversion")
        } catch (exc: Exception) {
            LoggerHolder.logger?.logError("EditFragment", "onVoiceSelectionChanged() -> Exception = $exc")

            // Make sure the file is removed.
            outputFile?.delete()
        } finally {
            viewMutex.unlock()
        }
    }
}
