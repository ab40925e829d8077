package app.permissions.dialog

import android.Manifest

/**
 * What a PermissionDialog asks for: the camera and microphone for video, the microphone for audio,
 * storage to download a clip.
 */
enum class PermissionMode(val permissions: Array<String>) {
    VIDEO(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)),
    AUDIO(arrayOf(Manifest.permission.RECORD_AUDIO)),
    STORAGE_DOWNLOAD(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
}
