package app.clips.edit

import android.os.Bundle
import app.ui.binding.MediaPlayerBinding
import net.syravan.android.clips.ui.edit.EditFragment
import net.syravan.android.clips.ui.edit.EditViewModel

/**
 * Receives the title chosen in the title dialog, enables the next button and stores the title.
 */

class TitleResultListener( private val fragment: EditFragment ) : (String, Bundle) -> Unit {
    /**
     * The key is not checked; any result delivered here is treated as a title.
     */
    override fun invoke(key: String, data: Bundle) {
        // With a null binding the result is dropped: the button stays unchanged and no title is
        // stored.
        val binding = fragment.binding as MediaPlayerBinding?
        if ( binding != null ) {
            binding.nextBtn.isEnabled = true
            (fragment.viewModel as EditViewModel).savedState["MediaTitle"] = data.getString("Title")
        }
    }
}
