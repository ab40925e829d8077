/*
 * Sends screen and tracking events to mParticle. Each call builds a fresh attribute map from
 * screen_viewed, then the event properties plus the fixed ones, where a fixed property wins on a
 * shared key. Values are trimmed, and null or blank ones become fallbackValue, which stays null
 * until set: " a " gives "a", and "  " gives the fallback. Nothing is logged while disabled.
 */
package app.analytics

import android.app.Application

import com.mparticle.MPEvent
import com.mparticle.MParticle

class MParticleDispatcher(application: Application) : EventDispatcher {

    private val type = DispatcherType.MPARTICLE

    private var enabled = true

    private var fixedProperties = mutableMapOf<String, String>()

    /**
     * Will be reported if the value of a property is null or empty.
     */
    private var fallbackValue: String? = null

    override fun setFallbackValue(value: String) {
        fallbackValue = value
    }

    override fun trackScreen(event: ScreenEvent) {
        if (!enabled) return

        val attr = hashMapOf<String, String?>()
        // ScreenEvent's constructors take a non-null screen id, so this !! holds for them; a
        // property named screen_viewed later overwrites this entry.
        attr["screen_viewed"] = event.screenId!!

        (event.propertiesView + fixedProperties).forEach { (key, value) ->
            attr[key] = value?.trim().takeUnless { it.isNullOrEmpty() } ?: fallbackValue
        }

        // Needs a started mParticle instance; a null getInstance throws through !!.
        MParticle.getInstance()!!.logScreen(event.screenId!!, attr)
    }

    override fun trackEvent(event: TrackingEvent) {
        if (!enabled) return

        val eventAttr = hashMapOf<String, String?>()
        event.screenId?.let {
            eventAttr["screen_viewed"] = it
        }

        (event.propertiesView + fixedProperties).forEach { (key, value) ->
            eventAttr[key] = value?.trim().takeUnless { it.isNullOrEmpty() } ?: fallbackValue
        }

        val mPrtEvent = MPEvent
            .Builder(event.eventType, MParticle.EventType.Transaction)
            .customAttributes(eventAttr)
            .build()

        MParticle.getInstance()!!.logEvent(mPrtEvent)
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun getType(): DispatcherType = type

    override fun addProperties(properties: Map<String, String>) {
        fixedProperties.putAll(properties)
    }
}
