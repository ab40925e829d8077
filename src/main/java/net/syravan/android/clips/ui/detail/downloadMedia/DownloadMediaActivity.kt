/*
 * Runs the storage permission flow that must succeed before a media item is saved to the gallery,
 * and returns a DownloadStatus to the caller as the activity result. The view model is built from
 * the parcelled Media extra, setupObservers starts the permission check, and setupViews waits for
 * the one-shot status that closes the activity. When both storage permissions are granted the save
 * job runs. Otherwise a PermissionDialog drives the permission requests, settings visits and
 * cancellation through the PermissionCallback methods, using two launchers registered in onCreate.
 */
package net.syravan.android.clips.ui.detail.downloadMedia

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.syravan.android.clips.models.media.ClipsMedia
import app.permissions.dialog.PermissionCallback
import app.permissions.dialog.PermissionDialog
import app.permissions.dialog.PermissionMode
import app.media.core.common.logging.logger.LoggerHolder
import app.video.surface.dialog.DialogController
import app.ui.detail.media.gallery.MediaGallerySaveJob
import net.syravan.android.util.ui.dialog.DialogModuleUI

@AndroidEntryPoint
class DownloadMediaActivity : Hilt_DownloadMediaActivity<DownloadMediaViewModel>(), PermissionCallback {

    private val dialogModule = DialogModuleUI()
    private var permissionDialog: PermissionDialog? = null
    private lateinit var requestMultiplePermissionsAction: ActivityResultLauncher<Array<String>>
    private lateinit var openApplicationSettingsAction: ActivityResultLauncher<Intent>

    override fun createViewModel(): DownloadMediaViewModel {
        val mediaBundle =
            intent.extras!!.getBundle("MediaBundle")
        // Both the MediaBundle bundle and its Media parcelable are required, and the !! throws
        // when either is missing; the media is assigned only when tryClaim returns false.
        val media: ClipsMedia = mediaBundle?.getParcelable("Media")!!
        val viewModel = ViewModelProvider(this)[DownloadMediaViewModel::class.java]
        if (!viewModel.tryClaim()) {
            viewModel.media = media
        }
        return viewModel
    }

    override fun setupObservers() {
        dialogModule.setContext(this)
        checkAndRequestStoragePermissions()
    }

    override fun setupViews() {
        dialogModule.observeViewModel(getViewModel(this) as DialogController, this)
        // consumeContent yields each status once, so a redelivered event does not set the result
        // again; every status, CANCELLED included, goes back under the Status extra with
        // RESULT_OK.
        getViewModel(this).resultEvents.observe(this) {
            it.consumeContent()?.also { result ->
                val fileStatusIntent = Intent()
                fileStatusIntent.putExtra("Status", result)
                setResult(RESULT_OK, fileStatusIntent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launchers are registered in onCreate because AndroidX requires registration before
        // the activity is started; each result is forwarded to the current dialog, if there is
        // one.
        requestMultiplePermissionsAction = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            permissionDialog?.handlePermissionResult(it)
        }
        openApplicationSettingsAction = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
        ) {
            permissionDialog?.requestMissingPermissions()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Asks again for whatever is still missing each time the activity returns to the
        // foreground, such as after the user comes back from the settings page.
        permissionDialog?.requestMissingPermissions()
    }

    private fun checkAndRequestStoragePermissions(): Boolean {
        val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // Both permissions must be granted; a single denial is enough to show the dialog.
        val isPermissionsGranted = permissions.all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }
        if (!isPermissionsGranted) {
            LoggerHolder.logger?.logWarning(TAG, "showPermissionsDialog()")
            // Any earlier dialog is dismissed before a replacement is created, so permissionDialog
            // holds at most one.
            permissionDialog?.dismiss()

            permissionDialog = PermissionDialog(
                this@DownloadMediaActivity, getViewModel(this).media.type, PermissionMode.STORAGE_DOWNLOAD,
                this@DownloadMediaActivity, "screen_beforedownloading"
            ).apply {
                // Not cancelable, so back presses and outside touches do not dismiss the dialog.
                setCancelable(false)
                try {
                    show()
                } catch (e: Exception) {
                }
            }
        } else {
            permissionDialog?.dismiss()
            permissionDialog = null

            // The save job runs off the main thread in lifecycleScope, so it is cancelled if the
            // activity is destroyed first.
            lifecycleScope.launch(Dispatchers.Default) {
                MediaGallerySaveJob(this@DownloadMediaActivity).run()
            }
        }
        return isPermissionsGranted
    }

    override fun onPermissionGranted2(dialog: PermissionDialog, permission: String) {
        LoggerHolder.logger?.logWarning(TAG, "onPermissionGranted(permission = $permission)")
    }

    override fun onPermissionPermanentlyDenied2(dialog: PermissionDialog, permission: String) {
        LoggerHolder.logger?.logWarning(TAG, "onPermissionPermanentlyDenied(permission = $permission)")
    }

    override fun onPermissionDenied2(dialog: PermissionDialog, permission: String) {
        LoggerHolder.logger?.logWarning(TAG, "onPermissionDenied(permission = $permission)")
    }

    /**
     * Cancelling posts CANCELLED, which the resultEvents observer returns to the caller before
     * finishing.
     */
    override fun onCancelled(dialog: PermissionDialog) {
        LoggerHolder.logger?.logWarning(TAG, "onPermissionsComponentCancelled()")
        (getViewModel(this) as DownloadMediaViewModel).postStatus(DownloadMediaViewModel.DownloadStatus.CANCELLED)
    }

    /**
     * Checks the permissions again instead of assuming success, so the save job starts only when
     * both are actually granted.
     */
    override fun onPermissionsNeeded(dialog: PermissionDialog) {
        LoggerHolder.logger?.logWarning(TAG, "onAllPermissionsGranted()")
        checkAndRequestStoragePermissions()
    }

    override fun onPermissionRationaleShown(dialog: PermissionDialog, permission: String) {
        // Opens this app's details page in the system settings; on return, the launcher callback
        // asks the dialog to request the missing permissions again.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .apply {
                    data = Uri.fromParts("package", packageName, null)
                }
        openApplicationSettingsAction.launch(intent)
    }

    override fun requestPermissions(dialog: PermissionDialog, permissions: Array<String>) {
        requestMultiplePermissionsAction.launch(permissions)
    }

    /**
     * Back does nothing here; the shown code closes the activity when a status is posted.
     */
    override fun onBackPressed() {

    }

    companion object {
        private const val TAG = "SaveMediaActivity"

        @JvmStatic
        fun getViewModel(activity: DownloadMediaActivity): DownloadMediaViewModel =
                activity.vm
    }
}
