/*
 * Singleton that adds only a storagepermission status, with no button key, to an analytics
 * parameter map.
 */
package app.clips.analytics.events

import kotlin.jvm.internal.Lambda

object StoragePermissionEvent : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("status", "storagepermission")
    }
}
