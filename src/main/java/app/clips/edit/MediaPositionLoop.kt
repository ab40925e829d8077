package app.clips.edit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import net.syravan.android.clips.ui.edit.EditFragment

internal suspend fun CoroutineScope.startMediaPositionLoop(fragment: EditFragment) {
    // Polls every 50 ms, about 20 updates a second, until the scope is cancelled.
    while (isActive) {
        fragment.trimViewModel.apply {
            // The playhead follows the player position only while the flag is not set.
            if (isReady.value != true) {
                updatePlayhead(fragment.mediaPlayer.position)
            }
        }

        // Wait a while before iterating again.
        delay(50)
    }
}
