package net.syravan.android.clips.ui.account.clipsAccount

import app.clips.logging.logError
import kotlinx.coroutines.CancellationException

/**
 * Runs when a user fetch of the view model ends. A fetch that threw is reported; one that ended
 * normally, or was cancelled with the view model, is not.
 */
class UserDataCallback(private val viewModel: ClipsAccountViewModel) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        if (cause != null && cause !is CancellationException) {
            viewModel.logError("GET_USER_DATA", cause)
        }
    }
}
