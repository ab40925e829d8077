/*
 * Writes the count as text under a key read from the given CarrouselEventTracker's viewName, not
 * under a fixed name.
 */
package app.clips.analytics.events

internal class EventKeyCountProps(
    private val key: CarrouselEventTracker,
    private val count: Int
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props[key.viewName] = count.toString()
    }
}
