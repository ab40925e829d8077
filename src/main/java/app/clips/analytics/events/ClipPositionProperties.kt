/*
 * Stores the clip position as decimal text under the tracker's viewName key, replacing any earlier
 * value there.
 */
package app.clips.analytics.events

class ClipPositionProperties(val tracker: CarrouselEventTracker, val index:Int): (MutableMap<String, String?>) -> Unit  {
    override fun invoke(props: MutableMap<String, String?>) {
        props[tracker.viewName] = index.toString()
    }
}
