/*
 * Drives one permission request round trip with its host. The button either sends the host to
 * settings, asks it to request the missing permissions, or reports that all are held. The host
 * passes the system's answer back to handlePermissionResult, which reports each permission and
 * then re-checks through requestMissingPermissions. permanentlyDenied links the two: a refusal
 * recorded there turns the next button press into a settings prompt instead of another request.
 */
package app.permissions.dialog

import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMediaType

/**
 * Explains why the permissions of [mode] are needed and asks for the missing ones through
 * [callback]. A permission refused for good is sent to the app's settings instead.
 */
class PermissionDialog(
    private val activity: Activity,
    val mediaType: ClipsMediaType,
    val mode: PermissionMode,
    @JvmField val callback: PermissionCallback,
    val screenId: String
) : Dialog(activity) {

    /**
     * Never cleared; onButtonClicked checks it only against permissions still missing, so a
     * permission granted later in settings stops counting.
     */
    private val permanentlyDenied = mutableSetOf<String>()

    init {
        setContentView(R.layout.dialog_permissions)
        findViewById<TextView>(R.id.permissionsText)!!.setText(
            when (mode) {
                PermissionMode.VIDEO -> R.string.permissions_dialog_video_text
                PermissionMode.AUDIO -> R.string.permissions_dialog_audio_text
                PermissionMode.STORAGE_DOWNLOAD -> R.string.permissions_dialog_storage_text
            }
        )
        findViewById<Button>(R.id.permissionsButton)!!.setOnClickListener { onButtonClicked() }
        // Cancelling the dialog reports onCancelled rather than any permission result.
        setOnCancelListener { callback.onCancelled(this) }
    }

    /**
     * Asks the system on each call, so grants made outside the dialog are seen.
     */
    fun missingPermissions(): Array<String> = mode.permissions.filter {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
    }.toTypedArray()

    /**
     * Reports onPermissionsNeeded when everything is held; otherwise shows the dialog again.
     */
    fun requestMissingPermissions() {
        val missing = missingPermissions()
        if (missing.isEmpty()) {
            callback.onPermissionsNeeded(this)
        } else if (!isShowing && !activity.isFinishing) {
            show()
        }
    }

    /**
     * Takes the system request's answer (permission to granted).
     */
    fun handlePermissionResult(results: Map<String, Boolean>) {
        results.forEach { (permission, granted) ->
            when {
                granted -> callback.onPermissionGranted2(this, permission)
                // A refusal with no rationale to show is taken as final and recorded.
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ->
                    callback.onPermissionDenied2(this, permission)
                else -> {
                    permanentlyDenied += permission
                    callback.onPermissionPermanentlyDenied2(this, permission)
                }
            }
        }
        requestMissingPermissions()
    }

    private fun onButtonClicked() {
        val missing = missingPermissions()
        // Example: for VIDEO with CAMERA permanently denied and RECORD_AUDIO missing, this picks
        // CAMERA and requests nothing.
        val inSettingsOnly = missing.firstOrNull { it in permanentlyDenied }
        if (inSettingsOnly != null) {
            callback.onPermissionRationaleShown(this, inSettingsOnly)
        } else if (missing.isNotEmpty()) {
            callback.requestPermissions(this, missing)
        } else {
            callback.onPermissionsNeeded(this)
        }
    }
}
