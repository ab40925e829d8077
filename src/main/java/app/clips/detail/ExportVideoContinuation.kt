/*
 * Exports a private video to public storage under a cleaned-up file name. It first checks that the
 * target directory has the configured minimum free space and posts an out-of-space dialog if not.
 * It then converts the private file into the public location. Only on success does it record the
 * public URI, save the media and save the view model state.
 */
package app.clips.detail

import android.net.Uri
import androidx.core.net.toFile
import app.video.surface.dialog.DialogParameters
import java.io.File
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType
import net.syravan.android.clips.ui.detail.MediaDetailViewModel

internal suspend fun MediaDetailViewModel.exportVideo(media: ClipsMedia): Boolean {
    // Audio media, or media without a private file, cannot be exported, so the caller gets false.
    if (media.type != ClipsMediaType.VIDEO || media.privateUrl == null)
        return false

    // Both mediaId and title must be non-null here, or these assertions throw.
    val videoUID = media.mediaId!!
    var videoTitle = media.title!!
    // Strip unsupported characters, drop accents and turn whitespace into dashes for the public file name.
    videoTitle = videoTitle
        .replace("[^\\w.\\dñ\\s]".toRegex(), "")
        .replace("[áäà]".toRegex(), "a")
        .replace("[ÁÄÀ]".toRegex(), "A")
        .replace("[éëè]".toRegex(), "e")
        .replace("[ÉËÈ]".toRegex(), "E")
        .replace("[íïì]".toRegex(), "i")
        .replace("[ÍÏÌ]".toRegex(), "I")
        .replace("[óöò]".toRegex(), "o")
        .replace("[ÓÖÒ]".toRegex(), "O")
        .replace("[úüù]".toRegex(), "u")
        .replace("[ÚÜÙ]".toRegex(), "U")
        .replace("\\s".toRegex(), "-")
    // For example, title "My clip" and id "abc" give "VMClips-My-clip-abc.mp4".
    val fileName = "VMClips-${videoTitle.trim()}-$videoUID.mp4"
    val publicUri = Uri.fromFile(File(storageManager.getPublicVideoDir(), fileName))

    var folder: File = publicUri.toFile()
    // The target file usually does not exist yet, so free space is measured on its parent
    // directory. This assumes the parent is non-null.
    if (folder.isFile || !folder.exists())
        folder = folder.parentFile!!
    val availableSpace = folder.freeSpace
    // The required space follows the type of the media held by the view model.
    val minRequiredSpace = if (getMedia().type == ClipsMediaType.VIDEO)
        resourcesProvider.getInteger(R.integer.min_free_space_for_video).toLong()
    else
        resourcesProvider.getInteger(R.integer.min_free_space_for_audio).toLong()
    // When space is short, the user gets a dialog whose OK button only dismisses it, and nothing
    // is written.
    if (availableSpace < minRequiredSpace) {
        val message = if (media.type == ClipsMediaType.VIDEO)
            R.string.dialog_video_out_of_space_text
        else
            R.string.dialog_audio_out_of_space_text
        errorEvents.postDialog(DialogParameters(resourcesProvider.getString(message)).apply {
            this.positiveText = resourcesProvider.getString(R.string.dialog_audio_out_of_space_button_ok)
            this.positiveCallback = DismissDialogProvider
        })
        return false
    }

    var shareSuccess = false
    try {
        // A false result is turned into an exception, so conversion failures and thrown errors
        // share one reporting and user-error path.
        if (!convertVideo(media.privateUrl!!, publicUri)) {
            throw Exception("ERROR_CONVERTING_MEDIA")
        }
        shareSuccess = true
    } catch (ex: Exception) {
        report("SHARE_MEDIA_EXCEPTION", ex, null, null)
        showShareError(media.type)
    } finally {
        // On success, publicUrl is recorded before saveMedia and saving state. On failure, any
        // partly written public file is deleted.
        if (shareSuccess) {
            media.publicUrl = publicUri
            mediaProvider.saveMedia(media)
            saveMediaState()
        } else {
            publicUri.toFile().delete()
        }
    }
    // This is true only when conversion succeeded and the media was saved with its new public URI.
    return shareSuccess
}
