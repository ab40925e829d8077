/*
 * Checks runtime permissions against the given context. The camera and microphone helpers each
 * wrap a single permission in an array and pass it to hasPermissions.
 */
package app.media.core.common.util

import android.Manifest
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker

object PermissionUtils {

    /**
     * Checks permissions.
     *
     * @return true if all permissions are granted or false if not.
     */
    fun hasPermissions(permissions: Array<String>, context: Context): Boolean {
        // Returns false at the first permission that is not granted. An empty array skips the loop
        // and returns true.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    context, permission
                )
                != PermissionChecker.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    fun hasCameraPermission(context: Context): Boolean {
        return hasPermissions(arrayOf(Manifest.permission.CAMERA), context)
    }

    fun hasMicrophonePermission(context: Context): Boolean {
        return hasPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), context)
    }

}
