/*
 * Singleton that records a settings tap with a storagepermission status in an analytics parameter
 * map.
 */
package app.clips.analytics.events

import kotlin.jvm.internal.Lambda

object SettingsStoragePermissionEvent : Lambda<Unit>(1), (MutableMap<String, String?>) -> Unit {

    override fun invoke(it: MutableMap<String, String?>) {
        it.put("button_settings", null)
        it.put("status", "storagepermission")
    }
}
