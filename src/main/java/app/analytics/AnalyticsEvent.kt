/*
 * Base event carrying a screen id, target dispatchers and a property map.
 */
package app.analytics

abstract class AnalyticsEvent(val screenId: String?, val sendTo: Set<DispatcherType>) {
    protected val properties: MutableMap<String, String?> = mutableMapOf()
    val propertiesView: Map<String, String?> = properties
}
