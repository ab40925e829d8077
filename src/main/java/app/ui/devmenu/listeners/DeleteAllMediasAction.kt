/*
 * When invoked, launches the media purge in the view model's scope, so the work is cancelled once
 * the view model is cleared.
 */
package app.ui.devmenu.listeners

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.syravan.android.clips.ui.devmenu.DevMenuViewModel

class DeleteAllMediasAction(private val viewModel: DevMenuViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            viewModel.mediaProvider.purgeMedia()
        }
    }

}
