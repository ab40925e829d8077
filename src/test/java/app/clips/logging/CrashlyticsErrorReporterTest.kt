/*
 * Tests that errors reach FirebaseCrashlytics, read back through its recordedExceptions,
 * sendRequests and customKeys. Both tests take counts before acting and inspect only what was
 * added, because getInstance() returns one shared instance.
 */
package app.clips.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import net.syravan.android.clips.modules.log.ReportedException
import net.syravan.android.clips.ui.base.BaseViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.io.IOException

class CrashlyticsErrorReporterTest {

    private val crashlytics = FirebaseCrashlytics.getInstance()

    @Test
    fun viewModelErrorReachesCrashlytics() {
        val before = crashlytics.recordedExceptions.size
        val sendsBefore = crashlytics.sendRequests
        val failure = IOException("disk full")

        // An anonymous subclass is enough to call logError. The failure then comes back wrapped in
        // a ReportedException, and one send request is made.
        object : BaseViewModel() {}.logError("SAVE_MEDIA_EXCEPTION", failure)

        val recorded = crashlytics.recordedExceptions.drop(before).single() as ReportedException
        assertSame(failure, recorded.throwable)
        assertEquals("disk full", recorded.message)
        assertEquals(sendsBefore + 1, crashlytics.sendRequests)
    }

    @Test
    fun messageAloneIsRecordedWithTheKeyAttached() {
        val before = crashlytics.recordedExceptions.size

        CrashlyticsErrorReporter().report("engine stopped", null, "step", null)

        val recorded = crashlytics.recordedExceptions.drop(before).single()
        assertEquals("engine stopped", recorded.message)
        // The key step is recorded with an empty string as its value.
        assertEquals("", crashlytics.customKeys["step"])
    }
}
