package net.syravan.android.clips

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The build's R and the resources aapt compiled reach the app under Robolectric. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildTest {
    @Test
    fun appResourcesResolveThroughR() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Clips", context.getString(R.string.app_name))
    }
}
