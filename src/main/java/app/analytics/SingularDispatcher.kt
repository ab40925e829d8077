/*
 * Sends screen and tracking events to Singular as JSON payloads. Each call builds a new JSONObject
 * with screen_viewed, then the event properties merged with the fixed properties, which win on a
 * shared key. Null or blank values, after trimming, become fallbackValue. Nothing is sent while
 * disabled.
 */
package app.analytics

import android.app.Application

import com.singular.sdk.Singular

import org.json.JSONObject

class SingularDispatcher(application: Application) : EventDispatcher {

    private val type = DispatcherType.SINGULAR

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
        // When fallbackValue is also null, JSONObject.put with null removes the key, so the
        // property is left out.
        val eventData = JSONObject().apply {
            put("screen_viewed", event.screenId!!)
            (event.propertiesView + fixedProperties).forEach { (key, value) ->
                put(key, value?.trim().takeUnless { it.isNullOrEmpty() } ?: fallbackValue)
            }
        }
        Singular.eventJSON(event.screenId!!, eventData)
    }

    override fun trackEvent(event: TrackingEvent) {
        if (!enabled) return
        val eventData = JSONObject().apply {
            event.screenId?.let {
                put("screen_viewed", it)
            }
            (event.propertiesView + fixedProperties).forEach { (key, value) ->
                put(key, value?.trim().takeUnless { it.isNullOrEmpty() } ?: fallbackValue)
            }
        }
        // eventType is the Singular event name; screen events use the screen id instead.
        Singular.eventJSON(event.eventType, eventData)
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun getType(): DispatcherType = type

    override fun addProperties(properties: Map<String, String>) {
        fixedProperties.putAll(properties)
    }
}
