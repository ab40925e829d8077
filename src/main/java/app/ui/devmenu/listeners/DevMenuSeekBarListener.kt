package app.ui.devmenu.listeners

import android.widget.SeekBar
import net.syravan.android.clips.ui.devmenu.DevMenuFragment

/**
 * Stores the count picked by the user and publishes it to the view model state.
 */

class DevMenuSeekBarListener(private val fragment: DevMenuFragment) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags are stored; progress set from code is ignored.
        if (fromUser) {
            DevMenuFragment.viewModelOf(fragment).let {
                // The count is persisted before it is published to countState.
                it.parametersManager.setRealtimeAudioVolume(progress)
                it.countState.value = progress
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

}
