/*
 * A row view that inflates the favourite or the regular layout when built and fills it from a
 * ClipsMedia in bind. Binding sets the title and, for non-favourite rows, an mm:ss duration. It
 * shows exactly one of two image views: a video thumbnail when a URL exists, an audio background
 * for audio media, or a placeholder otherwise. Every image is loaded with Picasso, bypassing the
 * memory cache and without a fade.
 */
package app.gallery.media

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import java.util.Locale
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.MINUTES
import kotlin.math.roundToInt
import com.squareup.picasso.MemoryPolicy as r_2
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType

/**
 * The lint check is suppressed because the required favourite parameter means no constructor takes
 * only the standard view arguments.
 */
@SuppressLint("ViewConstructor")
class MediaItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    private val favourite: Boolean
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Rounds to whole seconds before splitting. For example, 125600 ms becomes 125.6 s, rounds to
     * 126000 ms and shows 02:06. Minutes are not capped, so 3725000 ms shows 62:05.
     */
    private fun setDuration(media: ClipsMedia) {
        val duration = media.duration.toDouble() / 1000
        val millis = duration.roundToInt() * 1000

        val durationText = findViewById<TextView>(R.id.syravan_media_item_duration)
        val durationMin: Long = MILLISECONDS.toMinutes(millis.toLong())
        val durationSec: Long = MILLISECONDS.toSeconds(millis.toLong()) -
                MINUTES.toSeconds(MILLISECONDS.toMinutes(millis.toLong()))
        durationText.text = String.format(Locale.US,"%02d:%02d", durationMin, durationSec)
    }

    fun bind(media: ClipsMedia) {
        // Title
        findViewById<TextView>(R.id.syravan_media_item_title).text = media.title

        // Favourite rows skip the duration entirely, so no duration view is looked up in the
        // favourite layout.
        if (!favourite) {
            // Duration
            setDuration(media)
        }

        val videoImage: ImageView = findViewById(R.id.syravan_media_item_video_image)
        val audioImage: ImageView = findViewById(R.id.syravan_media_item_audio_image)
        // Video
        if (media.thumbnailUrl != null) {
            Picasso.get()
                .load(media.thumbnailUrl)
                .apply {
                    memoryPolicy(r_2.NO_CACHE)
                    noFade()
                    fit()
                    placeholder(R.color.colorAlphaWhite)
                    into(videoImage)
                }
            audioImage.visibility = GONE
            videoImage.visibility = VISIBLE
        // Audio
        } else if (media.type == ClipsMediaType.AUDIO) {
            // With no background image URI, nothing is loaded and the audio view is not cleared,
            // so it keeps whatever image it last held.
            media.backgroundEffect?.imageUri?.let {
                Picasso.get()
                    .load(it)
                    .apply {
                        memoryPolicy(r_2.NO_CACHE)
                        noFade()
                        fit()
                        centerInside()
                        into(audioImage)
                    }
            }
            audioImage.visibility = VISIBLE
            videoImage.visibility = GONE
        } else {
            // Media that is neither audio nor has a thumbnail gets the colorAlphaWhite resource in
            // the video view.
            Picasso.get()
                .load(R.color.colorAlphaWhite)
                .apply {
                    memoryPolicy(r_2.NO_CACHE)
                    noFade()
                    fit()
                    placeholder(R.color.colorAlphaWhite)
                    into(videoImage)
                }
            audioImage.visibility = GONE
            videoImage.visibility = VISIBLE
        }
    }

    /**
     * The favourite property is already set when init runs, so the layout choice sees it.
     * Inflating with attachToRoot true makes the layout's views children of this row.
     */
    init {
        val iLayout =
            if (favourite) R.layout.item_media_favourite
            else R.layout.item_media
        LayoutInflater.from(context).inflate(iLayout, this, true)
        orientation = VERTICAL
    }

}
