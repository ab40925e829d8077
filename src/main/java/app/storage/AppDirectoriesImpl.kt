/*
 * Resolves fixed app directories under the application's internal files and cache dirs.
 * createDirectories prepares the active ones. clearRecordingCache empties the recording cache but
 * keeps the directory itself. deleteObsoleteDirs removes directories that are no longer used.
 * Paths are computed once at construction and returned unchanged by the getters.
 */
package app.storage

import android.app.Application
import common.io.FileUtils
import java.io.File

class AppDirectoriesImpl(
    private val application: Application
) : AppDirectories {
    /**
     * Media and thumbnails live under filesDir, while the recording and download caches live under
     * cacheDir.
     */
    private val publicVideoDir = File(application.filesDir, "PUBLIC_VIDEO")
    private val privateVideoDir = File(application.filesDir, "PRIVATE_VIDEO")
    private val publicAudioDir = File(application.filesDir, "PUBLIC_AUDIO")
    private val privateAudioDir = File(application.filesDir, "PRIVATE_AUDIO")
    private val thumbnailsDir = File(application.filesDir, "THUMBNAILS")
    private val recordingCacheDir = File(application.cacheDir, "RECORDING_CACHE")

    /**
     * Only deleteObsoleteDirs refers to this directory.
     */
    private val downloadCacheDir = File(application.cacheDir, "DOWNLOAD_CACHE")

    private val cacheDir = application.cacheDir
    private val videoEffectsDir = File(application.filesDir, "videoEffects")
    private val fenriroDir = File(application.filesDir, "fenriro")

    override fun getPublicVideoDir() = publicVideoDir

    override fun getPrivateVideoDir() = privateVideoDir

    override fun getPrivateAudioDir() = privateAudioDir

    override fun getRecordingCacheDir() = recordingCacheDir

    override fun getThumbnailsDir() = thumbnailsDir

    override fun getCacheDir() = cacheDir

    /**
     * publicAudioDir is not created here; it is only removed by deleteObsoleteDirs.
     */
    override fun createDirectories() {
        FileUtils.createDirectory(publicVideoDir)
        FileUtils.createDirectory(privateVideoDir)
        FileUtils.createDirectory(privateAudioDir)
        FileUtils.createDirectory(thumbnailsDir)
        FileUtils.createDirectory(recordingCacheDir)
    }

    override fun clearRecordingCache() {
        // list() returns null when the directory is missing or unreadable, and the safe call then
        // skips the loop. Each child is deleted recursively, so nested folders go too.
        recordingCacheDir.list()?.forEach { file ->
            File(recordingCacheDir, file).deleteRecursively()
        }
    }

    // Removes directories that the app no longer uses
    override fun deleteObsoleteDirs() {
        // The boolean results are ignored, so a directory that is already absent does not
        // interrupt the remaining deletions.
        downloadCacheDir.deleteRecursively()
        publicAudioDir.deleteRecursively()
        videoEffectsDir.deleteRecursively()
        fenriroDir.deleteRecursively()
    }
}
