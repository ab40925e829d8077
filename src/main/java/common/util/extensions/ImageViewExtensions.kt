package common.util.extensions

import android.net.Uri
import android.widget.ImageView
import com.squareup.picasso.Picasso

/**
 * Loads the image at uri into this view with Picasso; a null uri clears the view.
 */
fun ImageView.loadImage(uri: Uri?) {
    Picasso.get().load(uri).into(this)
}
