/*
 * Writes the given count as decimal text under event_count, so 3 becomes "3".
 */
package app.clips.analytics.events

internal class EventCountAltProps(
    private val count: Int
) : (MutableMap<String, String?>) -> Unit {

    override fun invoke(props: MutableMap<String, String?>) {
        props["event_count"] = count.toString()
    }
}
