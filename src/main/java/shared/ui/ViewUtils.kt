package shared.ui

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import core.ui.extensions.loadImage

object ViewUtils {

    /**
     * Loads the picture at url into imageView; a null url clears it.
     */
    fun loadImage(imageView: ImageView, url: String?) {
        imageView.loadImage(url)
    }

    /**
     * Whether intent was started by tapping a push notification of this app. Firebase Messaging
     * hands the message's fields to the launched activity as extras, among them google.message_id.
     */
    fun isPushIntent(intent: Intent, context: Context): Boolean {
        val component = intent.component
        return intent.extras?.containsKey(PUSH_MESSAGE_ID) == true &&
            (component == null || component.packageName == context.packageName)
    }

    private const val PUSH_MESSAGE_ID = "google.message_id"
}
