package net.syravan.android.clips.ui.settings.dataUsage

import app.snackbar.SnackbarRequest
import com.google.android.material.snackbar.Snackbar
import net.syravan.android.clips.models.videoEffect.VideoEffect

/**
 * Runs when the snackbar shown after deleting one effect goes away. Unless its undo button closed
 * it (BUTTON), the deletion stands and the effect's download is deleted.
 */
class ClearEffectsSnackbarCallback(
    private val fragment: DataUsageFragment,
    private val videoEffect: VideoEffect,
    private val position: Int
) : (Snackbar?, SnackbarRequest.DismissCause) -> Unit {
    override fun invoke(snackbar: Snackbar?, cause: SnackbarRequest.DismissCause) {
        if (cause != SnackbarRequest.DismissCause.BUTTON) {
            fragment.viewModel.deleteEffect(videoEffect)
        }
    }
}
