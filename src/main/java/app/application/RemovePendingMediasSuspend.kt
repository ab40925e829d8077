/*
 * Deletes the files of each media pending deletion and saves that media back to the voice data
 * store. An exception skips the remaining medias and is only printed.
 */
package app.application

import app.media.core.common.logging.logger.LoggerHolder

class RemovePendingMediasSuspend(private val application: ClipsApplication) {

    suspend operator fun invoke() {
        LoggerHolder.logger?.logWarning("ClipsApplication", "removePendingMedias()")

        try {
            val medias = application.components.voiceDataStore.getPendingDeletes()
            for (media in medias) {
                media.deleteFiles()

                application.components.voiceDataStore.saveMedia(media)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
