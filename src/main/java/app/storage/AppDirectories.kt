/*
 * Declares where the app keeps its audio, video, thumbnail and cache files, and how those
 * directories are created, cleared and pruned.
 */
package app.storage

import java.io.File

interface AppDirectories {
    fun getPrivateAudioDir(): File
    fun getCacheDir(): File
    fun clearRecordingCache()
    fun createDirectories()
    fun getPublicVideoDir(): File
    fun getPrivateVideoDir(): File
    fun deleteObsoleteDirs()
    fun getRecordingCacheDir(): File
    fun getThumbnailsDir(): File
}
