/*
 * Robolectric tests of how FirebaseRemoteConfigManager resolves a value without fetching. One test
 * finds a value stored in its SharedPreferences file. The other asks for a key with nothing stored
 * and gets the given fallback, marked as a default.
 */
package app.config.firebase

import android.app.Application
import android.content.Context
import app.features.FeatureFlag
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseRemoteConfigManagerTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @Test
    fun storedCopyOfAFetchedValueReachesFeatureFlagReaders() {
        // What an earlier fetch left behind: cache() stores fetched values under the flag's key.
        application.getSharedPreferences("FirebaseRemoteConfigMan", Context.MODE_PRIVATE)
            .edit().putString("Latest_Version", "2.4.0").commit()

        // LATEST_VERSION is read through the key Latest_Version, the preference written above.
        val value = FirebaseRemoteConfigManager(application, EventBus()).getConfigValue(FeatureFlag.LATEST_VERSION)

        assertEquals("2.4.0", value.value)
    }

    @Test
    fun flagWithoutAnyValueFallsBackToItsLabel() {
        val manager = FirebaseRemoteConfigManager(application, EventBus())

        // Even with shouldCache = true, the result is not marked as cached, because nothing is
        // stored under Min_RAM_Warning.
        val value = manager.resolveValue("Min_RAM_Warning", "fallback", shouldCache = true) as app.config.RemoteConfigValue

        assertEquals("fallback", value.value)
        assertTrue(value.isDefaultValue)
        assertFalse(value.isFromCache)
    }
}
