/*
 * Fans events out to at most one dispatcher per DispatcherType. Dispatchers are registered by type
 * at construction or through addDispatcher. Each event goes to the registered dispatcher for every
 * type in its sendTo, and a missing type is only logged. The fallback value, enabled state and
 * fixed properties are pushed only to the dispatchers registered at the time of the call, so a
 * dispatcher added later misses earlier settings.
 */
package app.analytics

import android.app.Application

import app.media.core.common.logging.logger.LoggerHolder

class MultipleEventDispatcher @JvmOverloads constructor(
    application: Application,
    dispatchers: Set<EventDispatcher> = emptySet()
) : EventDispatcher {

    /**
     * Declared before init so the map exists when init registers the constructor's dispatchers.
     */
    private val dispatchers = mutableMapOf<DispatcherType, EventDispatcher>()

    init {
        // Here the name is the constructor parameter: the given dispatchers are registered.
        dispatchers.forEach { addDispatcher(it) }
    }

    private var enabled = true
    var debugEnabled = false

    /**
     * Used here only in debug logs; the children merge these properties themselves.
     */
    private var fixedProperties = mutableMapOf<String, String>()

    /**
     * Will be reported, if the value of a property is null or empty.
     */
    override fun setFallbackValue(value: String) {
        dispatchers.forEach { (_, dispatcher) ->
            dispatcher.setFallbackValue(value)
        }
    }

    override fun trackScreen(event: ScreenEvent) {
        if (enabled) {
            event.sendTo.forEach {
                dispatchers[it]?.let { dispatcher ->
                    debugLog("trackScreen(event = $event, fixedProperties = $fixedProperties) -> Sending event to $it")
                    dispatcher.trackScreen(event)
                } ?: debugLog("trackScreen(event = $event, fixedProperties = $fixedProperties) -> Dispatcher $it not available")
            }
        } else {
            debugLog("trackScreen(trackEvent = $event, fixedProperties = $fixedProperties) -> Event sending disabled")
        }
    }

    override fun trackEvent(event: TrackingEvent) {
        if (enabled) {
            event.sendTo.forEach {
                dispatchers[it]?.let { dispatcher ->
                    debugLog("trackEvent(event = $event, fixedProperties = $fixedProperties) -> Sending event to $it")
                    dispatcher.trackEvent(event)
                } ?: debugLog("trackEvent(event = $event, fixedProperties = $fixedProperties) -> Dispatcher $it not available")
            }
        } else {
            debugLog("trackEvent(trackEvent = $event, fixedProperties = $fixedProperties) -> Event sending disabled")
        }
    }

    /**
     * Gates forwarding here and also switches each child, which checks its own flag.
     */
    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        this.dispatchers.forEach { (_, dispatcher) ->
            dispatcher.setEnabled(enabled)
        }
    }

    /**
     * Having no type, this dispatcher is refused by addDispatcher, including another instance of
     * this class.
     */
    override fun getType(): DispatcherType? = null

    override fun addProperties(properties: Map<String, String>) {
        fixedProperties.putAll(properties)
        this.dispatchers.forEach { (_, dispatcher) ->
            dispatcher.addProperties(properties)
        }
    }

    /**
     * Returns false for a typeless dispatcher or a type already taken, so the first dispatcher
     * registered for a type stays.
     */
    fun addDispatcher(dispatcher: EventDispatcher): Boolean {
        val type = dispatcher.getType() ?: return false
        return if (!dispatchers.containsKey(type)) {
            dispatchers[type] = dispatcher
            true
        } else {
            false
        }
    }

    /**
     * Logs only with debugEnabled set and a logger present.
     */
    private fun debugLog(text: String) {
        if (debugEnabled) LoggerHolder.logger?.logWarning("MultipleEventDispatcher", text)
    }
}
