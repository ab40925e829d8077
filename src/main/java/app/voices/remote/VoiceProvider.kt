/*
 * Declares how callers look up, list and reload voices, and how they get the clean-voice selection
 * and example URIs.
 */
package app.voices.remote

import android.net.Uri
import app.clips.voice.model.ClipsVoice
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.models.voice.ClipsVoicesList

interface VoiceProvider {
    fun findVoice(id: String): ClipsVoice?
    fun getExampleUris(): List<Uri>?
    fun getCleanSelection(): ClipsVoiceSelection
    fun getEnabledVoices(): ClipsVoicesList
    fun getAllVoices(): ClipsVoicesList
    /**
     * With the defaults, both remote and cached sources are tried.
     */
    fun refreshVoices(fromRemote: Boolean = true, fromCache: Boolean = true): ClipsVoicesList
}
