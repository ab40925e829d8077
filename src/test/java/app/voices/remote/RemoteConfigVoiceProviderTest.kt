/*
 * Feeds voice lists to RemoteConfigVoiceProvider through an in-memory ConfigManager and checks
 * parsing, filtering and the cache. Within each test, a first provider's refresh writes the cache.
 * A later instance, given null or refused remote data, falls back on that cache.
 */
package app.voices.remote

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import app.config.ConfigKey
import app.config.ConfigManager
import app.config.ConfigValue
import app.engine.audio.ConnectionMode
import app.features.FeatureFlag
import app.resource.ResourceProvider
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigVoiceProviderTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    // Resources are not read on the refresh path.
    private val resources = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(ResourceProvider::class.java)
    ) { _, _, _ -> null } as ResourceProvider

    /**
     * Only the VOICE_MANAGEMENT key yields the JSON; every other key reads null.
     */
    private fun remote(json: String?) = object : ConfigManager {
        override fun isInitialized() = true
        override fun initAsync(keys: Set<ConfigKey>?, callback: ((Boolean) -> Unit)?) {}
        override fun getConfigValue(key: ConfigKey): ConfigValue = object : ConfigValue {
            override val value: String? = json.takeIf { key == FeatureFlag.VOICE_MANAGEMENT }
        }
    }

    /**
     * The three voices differ in enabled, requiredHeadsets and the two background-sound flags;
     * cave has no enabled field.
     */
    private val voicesJson = """{"voicesFree":[
        {"id":"clean","name":"Clear","enabled":true},
        {"id":"robot-1","name":"Robot","hasBackgroundSound":true,"enabled":true,"requiredHeadsets":true},
        {"id":"cave","name":"Cave","forceBackgroundSound":true}]}"""

    @Test
    fun remoteListIsListedAndCachedForTheNextStart() {
        val first = RemoteConfigVoiceProvider(app, resources, remote(voicesJson))
        first.refreshVoices()
        assertEquals(listOf("clean", "robot-1", "cave"), first.getAllVoices().allVoices.map { it.voiceId })
        // cave has no enabled field and is left out of the enabled list.
        assertEquals(listOf("clean", "robot-1"), first.getEnabledVoices().allVoices.map { it.voiceId })
        // requiredHeadsets shows up as the ONLY_ONLINE voice mode.
        assertEquals(ConnectionMode.ONLY_ONLINE, first.findVoice("robot-1")!!.voiceMode)
        assertEquals("clean", first.getCleanSelection().clipsVoice.voiceId)

        // Next start: remote config has nothing yet, the cache gives the same list.
        val next = RemoteConfigVoiceProvider(app, resources, remote(null))
        // With null remote data and both sources allowed, the result equals the first provider's
        // list, read from the cache.
        val cached = next.refreshVoices(fromRemote = true, fromCache = true)
        assertEquals(first.getAllVoices(), cached)
        // cave's flags survive the cache round trip: pendingFlag stays true and active stays
        // false.
        assertEquals(true, next.findVoice("cave")!!.pendingFlag)
        assertEquals(false, next.findVoice("cave")!!.active)
    }

    @Test
    fun remoteListForANewerAppVersionIsRefusedAndTheCacheIsUsed() {
        RemoteConfigVoiceProvider(app, resources, remote(voicesJson)).refreshVoices()
        // The check relies on minVersion 1.9.0 being newer than the app under test. The list is
        // then refused, and the refresh returns the three cached voices.
        val newer = """{"minVersion":"1.9.0","voicesFree":[{"id":"other","name":"Other"}]}"""
        val provider = RemoteConfigVoiceProvider(app, resources, remote(newer))
        assertEquals(listOf("clean", "robot-1", "cave"), provider.refreshVoices().allVoices.map { it.voiceId })
    }
}
