/*
 * Robolectric tests of MultipleEventDispatcher with Singular and mParticle dispatchers attached. A
 * recording MParticle subclass is installed before each test and removed after it, so each test
 * can read the events mParticle would have logged. The first test sends a card click through
 * CardClickTracker. The second dispatches a TrackingEvent that carries a property with a null
 * value.
 */
package app.analytics

import app.clips.analytics.events.CardClickTracker
import com.mparticle.BaseEvent
import com.mparticle.MPEvent
import com.mparticle.MParticle
import com.singular.sdk.Singular
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.app.Application

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultipleEventDispatcherTest {

    /** mParticle's own test hook (setInstance) takes this in place of the started SDK. */
    private class RecordingMParticle : MParticle() {
        val events = mutableListOf<MPEvent>()
        override fun logEvent(event: BaseEvent) {
            events.add(event as MPEvent)
        }
    }

    /**
     * JUnit creates a new test instance for each test method, so the recorder's events list starts
     * empty every time.
     */
    private val mParticle = RecordingMParticle()

    @Before
    fun setUp() {
        MParticle.setInstance(mParticle)
    }

    @After
    fun tearDown() {
        // Clears the static instance so that no later test class sees this recorder.
        MParticle.setInstance(null)
    }

    private fun dispatcher(): MultipleEventDispatcher {
        val application = RuntimeEnvironment.getApplication()
        return MultipleEventDispatcher(application).apply {
            addDispatcher(SingularDispatcher(application))
            addDispatcher(MParticleDispatcher(application))
            // A property whose value is null goes out as this string, as the second test checks.
            setFallbackValue("empty")
            addProperties(mapOf("environment" to "production"))
        }
    }

    @Test
    fun cardClickReachesMParticleWithItsProperties() {
        // The count is read first so that the last assertion shows Singular received no new event.
        val singularEventsBefore = Singular.getEvents().size

        CardClickTracker(dispatcher()).trackClick(CardClickTracker.CardType.BOOKMARKED_AUDIO)

        val event = mParticle.events.single()
        assertEquals("MediaFile Clicked", event.eventName)
        assertEquals(MParticle.EventType.Transaction, event.eventType)
        assertEquals(
            mapOf(
                "screen_viewed" to "screen_gallery",
                "section_type" to "bookmark",
                "mediafile_type" to "audio",
                "environment" to "production"
            ),
            event.customAttributes
        )
        // The event is not addressed to Singular.
        assertEquals(singularEventsBefore, Singular.getEvents().size)
    }

    @Test
    fun pressedButtonKeyIsSentAsTheFallbackValue() {
        // The lambda adds a button key with a null value, the same shape AnalyticsEvent builds for
        // a button.
        val event = TrackingEvent("screen_detail", "Button Clicked", null) { it["button_cancel"] = null }

        dispatcher().dispatch(event)

        assertEquals("empty", mParticle.events.single().customAttributes!!["button_cancel"])
    }
}
