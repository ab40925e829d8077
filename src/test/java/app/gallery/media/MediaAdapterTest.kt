/*
 * Robolectric tests that bind one ClipsMedia through MediaAdapter and read back the item view.
 * bind() creates a view holder inside a bare FrameLayout and binds position 0. The first test
 * passes false as the adapter flag and the second passes true. An audio item shows its title, a
 * rounded duration and the audio image. A favourite video item shows the video image and no
 * duration.
 */
package app.gallery.media

import android.app.Application
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.clips.voice.model.ClipsVoice
import net.syravan.android.clips.R
import net.syravan.android.clips.models.media.ClipsMedia
import net.syravan.android.clips.models.media.ClipsMediaType
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaAdapterTest {

    // What PicassoProvider does when the app starts.
    @Before
    fun picasso() {
        // setSingletonInstance throws IllegalStateException once a singleton exists, so later
        // tests keep the first instance.
        try {
            Picasso.setSingletonInstance(Picasso.Builder(RuntimeEnvironment.getApplication()).build())
        } catch (alreadySet: IllegalStateException) {
        }
    }

    private fun bind(favourite: Boolean, media: ClipsMedia): View {
        val adapter = MediaAdapter(favourite).apply { items = listOf(media) }
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 0)
        return holder.itemView
    }

    @Test
    fun audioItemShowsTitleRoundedDurationAndVoiceImage() {
        val view = bind(false, ClipsMedia(1).apply {
            title = "Robot 2"
            type = ClipsMediaType.AUDIO
            // 59_600 ms is 59.6 s. It shows as 01:00, so the time is rounded to whole seconds, not
            // truncated, before it is formatted as minutes and seconds.
            duration = 59_600
            backgroundEffect = ClipsVoice("robot", "Robot", false, Uri.parse("file:///voices/robot.png"), null)
        })
        assertEquals("Robot 2", view.findViewById<TextView>(R.id.syravan_media_item_title).text)
        assertEquals("01:00", view.findViewById<TextView>(R.id.syravan_media_item_duration).text)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.syravan_media_item_audio_image).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.syravan_media_item_video_image).visibility)
    }

    @Test
    fun favouriteVideoItemShowsThumbnailWithoutDuration() {
        val view = bind(true, ClipsMedia(2).apply {
            title = "Clip"
            type = ClipsMediaType.VIDEO
            // 3_723_000 ms is 1 h 2 min 3 s. The check below shows the duration text stays empty
            // for this item.
            duration = 3_723_000
            thumbnailUrl = Uri.parse("file:///THUMBNAILS/2.jpg")
        })
        // text is a CharSequence, so it is turned into a String before being compared with the
        // empty string.
        assertEquals("", view.findViewById<TextView>(R.id.syravan_media_item_duration).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.syravan_media_item_video_image).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.syravan_media_item_audio_image).visibility)
    }
}
