/*
 * Keeps the app's voice catalogue, taking it from a remote config value, from a copy saved in
 * private shared preferences, or from bundled JSON text, in that order of preference.
 * refreshVoices picks the source and stores the result in allVoices, which the other getters read,
 * so refreshVoices must run before findVoice, getEnabledVoices or getAllVoices. A remote list that
 * is accepted is written back to preferences through serializeVoices, in the same "voicesFree"
 * layout that parseVoices reads. getEnabledVoices, getAllVoices and refreshVoices lock on the
 * provider instance.
 */
package app.voices.remote

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import app.clips.voice.model.ClipsVoice
import app.media.core.common.logging.logger.LoggerHolder
import app.media.core.common.util.VersionComparator
import app.config.ConfigManager
import app.config.ConfigValue
import app.engine.audio.ConnectionMode
import app.features.FeatureFlag
import app.resource.ResourceProvider
import app.resource.getResourceUri
import net.syravan.android.clips.models.voice.ClipsVoiceSelection
import net.syravan.android.clips.models.voice.ClipsVoicesList
import org.json.JSONArray
import org.json.JSONObject

class RemoteConfigVoiceProvider(
    private val application: Application,
    private val resourcesProvider: ResourceProvider,
    private val remoteConfigManager: ConfigManager,
) : VoiceProvider {
    private val preferences: SharedPreferences = application.getSharedPreferences(
        "RemoteConfigVoiceProvider",
        Context.MODE_PRIVATE
    )
    /**
     * Unset until the first refreshVoices call; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var allVoices: ClipsVoicesList
    private val fallbackVoices: ClipsVoicesList by lazy {
        // The bundled list stays hidden (empty text): it parses as "{}", an empty list.
        val jsonObject = JSONObject(VoiceConstants.text.trimIndent().ifEmpty { "{}" })
        parseVoices(jsonObject)
    }

    /**
     * Computed once, on first use. If allVoices is already loaded and holds id "clean", that voice
     * is wrapped; otherwise a built-in "clean" voice is built, with a null icon when the drawable
     * id is not found. Later refreshes do not change the stored selection.
     */
    private val defaultCleanSelection: ClipsVoiceSelection by lazy {
        val cleanVoice = if (::allVoices.isInitialized) allVoices.findVoiceById("clean") else null
        cleanVoice?.let { ClipsVoiceSelection(it, true) }
            ?: ClipsVoiceSelection(
                ClipsVoice(
                    "clean",
                    "Clear",
                    false,
                    resourcesProvider.getResourceId(
                        "voiceicon_clean",
                        "drawable",
                        "net.syravan.android.clips"
                    )?.let {
                        getResourceUri(
                            it
                        )
                    },
                    null
                ), true)
    }

    override fun findVoice(id: String): ClipsVoice? {
        return allVoices.findVoiceById(id)
    }

    override fun getExampleUris(): List<Uri>? {
        return application.assets.list("VoiceExamples")?.let {
            it.map { name -> Uri.parse("file:///android_asset/VoiceExamples/$name") }
        }
    }

    override fun getCleanSelection(): ClipsVoiceSelection {
        return defaultCleanSelection
    }

    /**
     * Builds a new list of only the voices whose enabled flag is true, under the same lock as
     * refreshVoices.
     */
    override fun getEnabledVoices(): ClipsVoicesList {
        return synchronized(this) {
            ClipsVoicesList(
                allVoices.allVoices.filter { it.enabled }
            )
        }
    }

    override fun getAllVoices(): ClipsVoicesList {
        // Returns the stored list itself, not a copy.
        return synchronized(this) { allVoices }
    }

    /**
     * Sources are tried as remote, then cache, then bundled text, each only if the step before
     * gave nothing; e.g. refreshVoices(false, true) with no saved "voices" string ends at
     * fallbackVoices. The chosen list replaces allVoices.
     */
    override fun refreshVoices(fromRemote: Boolean, fromCache: Boolean): ClipsVoicesList {
        return synchronized(this) {
            val aux = if (fromRemote) {
                // A remote list is saved before use, so a later call without remote access can
                // still read it from cache.
                loadRemoteVoices()?.let {
                    LoggerHolder.logger?.logWarning(TAG, "Refreshing voices from remoteConfig")
                    cacheVoices(it)
                    it
                }
                    ?: let {
                        LoggerHolder.logger?.logEvent(TAG, "Cannot refresh voices from remoteConfig")
                        null
                    }
            } else null
            val cache = if (fromCache && aux == null) {
                // A saved string that is not valid JSON, or whose entries lack required fields,
                // counts as absent instead of failing the refresh.
                val cached = try {
                    preferences.getString("voices", null)?.let { parseVoices(JSONObject(it)) }
                } catch (error: Exception) {
                    null
                }
                cached?.let {
                    LoggerHolder.logger?.logWarning(TAG, "Refreshing voices from cache")
                    it
                }
                    ?: let {
                        LoggerHolder.logger?.logEvent(TAG, "Cannot refresh voices from cache")
                        null
                    }
            } else null
            val aux2 = aux ?: cache ?: let {
                LoggerHolder.logger?.logWarning(TAG, "Refreshing voices from local")
                fallbackVoices
            }
            allVoices = aux2
            aux2
        }
    }

    /**
     * apply() commits asynchronously, so true means the write was queued; false only reports an
     * exception thrown while serializing or queuing.
     */
    fun cacheVoices(list: ClipsVoicesList): Boolean {
        LoggerHolder.logger?.logWarning(TAG, "cacheVoices()")
        return try {
            preferences.edit()
                .putString("voices", serializeVoices(list).toString())
                .apply()
            true
        } catch (error: Exception) {
            error.printStackTrace()
            false
        }
    }

    /**
     * Returns null when the config value is absent, cannot be parsed, or fails the version check;
     * exceptions are printed and swallowed.
     */
    fun loadRemoteVoices(): ClipsVoicesList? {
        try {
            val json: ConfigValue = remoteConfigManager.getConfigValue(FeatureFlag.VOICE_MANAGEMENT)
            if (json.value != null) {
                val jsonObject = JSONObject(json.value!!)
                // A missing or blank minVersion sets no version limit; otherwise a negative
                // comparison result rejects the list.
                val minVersion = jsonObject.optString("minVersion").takeIf { it.isNotBlank() }
                // Only accept the remote list when version 1.8.0 meets its minVersion
                if (minVersion == null ||
                    VersionComparator().compare("1.8.0".substringBefore('-'), minVersion) >= 0
                ) {
                    return parseVoices(jsonObject)
                }
            }
            return null
        } catch (error: Exception) {
            error.printStackTrace()
            return null
        }
    }

    /**
     * Reads the "voicesFree" array; without that key the result is an empty list. Each element
     * must be a JSON object with "id" and "name", or a ClassCastException or JSONException reaches
     * the caller.
     */
    fun parseVoices(json: JSONObject): ClipsVoicesList {
        val jsonObject = if (json.has("voicesFree")) json.getJSONArray("voicesFree") else null
        val voices = jsonObject?.let {
            (0 until it.length()).map { i ->
                val value = jsonObject.get(i)
                value as JSONObject
                val imageUriRaw = value.optString("imageUri", null)
                val imageUri = imageUriRaw?.let { Uri.parse(imageUriRaw) }
                    ?: Uri.parse(
                        "android.resource://net.syravan.android.clips/drawable/" +
                                "voiceicon_${
                                    value.getString("id").replace("-", "_")
                                }"
                    )
                ClipsVoice(
                    value.getString("id"),
                    value.getString("name"),
                    value.optBoolean("hasBackgroundSound", false),
                    imageUri,
                    value.optString("obfuscatedXml", null)
                ).apply {
                    enabled = value.optBoolean("enabled", false)
                    voiceMode = value.optBoolean("requiredHeadsets", false).let {
                        if (it) ConnectionMode.ONLY_ONLINE
                        else ConnectionMode.OFFLINE_AND_ONLINE
                    }
                    // active is the negation of forceBackgroundSound; pendingFlag is true only
                    // when active is false, and null otherwise.
                    active = !value.optBoolean("forceBackgroundSound", false)
                    pendingFlag = when (active) {
                        true -> null
                        else -> true
                    }
                }
            }
        }.orEmpty()
        return ClipsVoicesList(voices)
    }

    /**
     * Uses the same keys that parseVoices reads, turning voiceMode and active back into
     * requiredHeadsets and forceBackgroundSound; disabled voices are kept.
     */
    fun serializeVoices(voices: ClipsVoicesList): JSONObject {
        val obj = JSONObject()
        val voicesFree = voices.allVoices.map {
            val clipsVoice = JSONObject()
            clipsVoice.put("id", it.voiceId)
            clipsVoice.put("name", it.voiceName)
            clipsVoice.put("hasBackgroundSound", it.backgroundEffect)
            clipsVoice.put("enabled", it.enabled)
            clipsVoice.put("requiredHeadsets", it.voiceMode == ConnectionMode.ONLY_ONLINE)
            clipsVoice.put("forceBackgroundSound", !it.active)
            clipsVoice.put("obfuscatedXml", it.obfuscatedXml)
            clipsVoice.put("imageUri", it.imageUri)
            clipsVoice
        }
        obj.put("voicesFree", JSONArray(voicesFree))
        return obj
    }

    companion object {
        private const val TAG = "RemoteConfigVoiceProvider"
    }
}
