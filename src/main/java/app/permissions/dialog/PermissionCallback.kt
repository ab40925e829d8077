package app.permissions.dialog

/**
 * The host of a PermissionDialog: it launches the system request and the settings screen, and hears
 * how each permission ended.
 */
interface PermissionCallback {
    fun onPermissionGranted2(dialog: PermissionDialog, permission: String)
    fun onPermissionPermanentlyDenied2(dialog: PermissionDialog, permission: String)
    fun onPermissionDenied2(dialog: PermissionDialog, permission: String)
    fun onCancelled(dialog: PermissionDialog)
    /** Every permission of the mode is held. */
    fun onPermissionsNeeded(dialog: PermissionDialog)
    /** A permission can only be granted in the app's settings now. */
    fun onPermissionRationaleShown(dialog: PermissionDialog, permission: String)
    fun requestPermissions(dialog: PermissionDialog, permissions: Array<String>)
}
