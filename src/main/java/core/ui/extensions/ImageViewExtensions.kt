package core.ui.extensions

import android.net.Uri
import android.widget.ImageView
import common.util.extensions.loadImage as loadImageUri

/**
 * Loads the picture at url into this view; a null url clears it.
 */
fun ImageView.loadImage(url: String?) {
    loadImageUri(url?.let { Uri.parse(it) })
}
