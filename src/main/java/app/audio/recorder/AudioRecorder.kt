/*
 * Contract for a recorder whose module must be acquired before use and released afterward, with
 * start, stop, save, clear and mode control.
 */
package app.audio.recorder

import android.net.Uri
import app.engine.audio.AudioMode

interface AudioRecorder {
    suspend fun stopRecording(): Boolean
    suspend fun startRecording(): Boolean
    suspend fun saveRawRecording(uri: Uri): Boolean
    suspend fun releaseModule()
    fun clearRecording(): Boolean
    suspend fun acquireModule(listener: AudioRecorderListener)
    fun setRecordingMode(mode: AudioMode)
}
