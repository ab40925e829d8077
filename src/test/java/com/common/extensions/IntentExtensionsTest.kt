/*
 * Checks two Intent extensions. getMediaType maps the Int extra by ordinal and gives null when the
 * extra is absent. hasDeeplink accepts only the gallery and recorder hosts of the clips scheme.
 */
package com.common.extensions

import android.app.Application
import android.content.Intent
import android.net.Uri
import net.syravan.android.clips.models.media.ClipsMediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** What the main screen reads from its launch intent: the media type extra and the deeplink hosts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntentExtensionsTest {

    @Test
    fun mediaTypeIsTheOrdinalExtraAndNullWithoutIt() {
        assertEquals(ClipsMediaType.AUDIO, Intent().putExtra("mediaType", ClipsMediaType.AUDIO.ordinal).getMediaType())
        assertNull(Intent().getMediaType())
    }

    @Test
    fun onlyTheGalleryAndRecorderHostsAreDeeplinks() {
        val context = RuntimeEnvironment.getApplication()
        // The query string does not affect the host check.
        assertTrue(Intent(Intent.ACTION_VIEW, Uri.parse("clips://gallery?tab=audio")).hasDeeplink(context))
        assertTrue(Intent(Intent.ACTION_VIEW, Uri.parse("clips://recorder")).hasDeeplink(context))
        assertFalse(Intent(Intent.ACTION_VIEW, Uri.parse("clips://settings")).hasDeeplink(context))
        // An intent without a data URI is never a deeplink.
        assertFalse(Intent(Intent.ACTION_MAIN).hasDeeplink(context))
    }
}
