/*
 * Takes PermissionDialog through one flow with a callback that records each call as a string, so
 * the test checks which callbacks fire and in what order. A fresh activity holds no permissions,
 * so the button first requests camera and microphone. After a result that refuses the camera and
 * grants the microphone, the button sends the camera to settings. Once both are granted, a new
 * request reports all granted and makes no request.
 */
package app.permissions.dialog

import android.Manifest
import android.app.Activity
import android.app.Application
import android.widget.Button
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionDialogTest {
    /**
     * Calls in arrival order; the list is cleared between phases so that each assertion sees only
     * its own phase.
     */
    private val calls = mutableListOf<String>()
    private val callback = object : PermissionCallback {
        override fun onPermissionGranted2(dialog: PermissionDialog, permission: String) { calls += "granted $permission" }
        override fun onPermissionPermanentlyDenied2(dialog: PermissionDialog, permission: String) { calls += "refused $permission" }
        override fun onPermissionDenied2(dialog: PermissionDialog, permission: String) { calls += "denied $permission" }
        override fun onCancelled(dialog: PermissionDialog) { calls += "cancelled" }
        override fun onPermissionsNeeded(dialog: PermissionDialog) { calls += "all granted" }
        override fun onPermissionRationaleShown(dialog: PermissionDialog, permission: String) { calls += "settings $permission" }
        override fun requestPermissions(dialog: PermissionDialog, permissions: Array<String>) { calls += "request ${permissions.toList()}" }
    }

    @Test
    fun missingPermissionsShowTheDialogWhichAsksThenSendsARefusalToSettings() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = PermissionDialog(activity, ClipsMediaType.VIDEO, PermissionMode.VIDEO, callback, "screen_recorder")

        dialog.requestMissingPermissions()
        assertTrue(dialog.isShowing)
        dialog.findViewById<Button>(R.id.permissionsButton)!!.performClick()
        // Both missing permissions go out in one request, camera first.
        assertEquals(listOf("request [${Manifest.permission.CAMERA}, ${Manifest.permission.RECORD_AUDIO}]"), calls)

        calls.clear()
        // The shadow grant makes the activity's own permission check agree with the result map
        // passed next.
        shadowOf(activity).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // As the recorded calls show, a false entry is handled as a permanent refusal and a true
        // one as a grant. With a refusal left, the button reports the camera for settings instead
        // of requesting again.
        dialog.handlePermissionResult(mapOf(Manifest.permission.CAMERA to false, Manifest.permission.RECORD_AUDIO to true))
        dialog.findViewById<Button>(R.id.permissionsButton)!!.performClick()
        assertEquals(listOf("refused ${Manifest.permission.CAMERA}", "granted ${Manifest.permission.RECORD_AUDIO}", "settings ${Manifest.permission.CAMERA}"), calls)

        calls.clear()
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA)
        // With nothing missing, the call goes straight to the all-granted callback.
        dialog.requestMissingPermissions()
        assertEquals(listOf("all granted"), calls)
    }
}
