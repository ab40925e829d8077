/*
 * Singleton that adds only a null-valued button_dismiss key to an analytics parameter map.
 */
package app.clips.analytics.events

import kotlin.jvm.internal.Lambda

object DismissEvent : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_dismiss", null)
    }
}
