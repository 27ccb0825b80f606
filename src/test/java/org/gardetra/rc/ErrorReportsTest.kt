/*
 * Checks ErrorReports against the stub. refreshIfDue fetches the settings from the paired server
 * into the "error_reports" preferences, and only a later app.onCreate() turns Sentry on or off
 * from them. Each test pairs and refreshes, restarts the app, and then checks Sentry's state, the
 * stub's requests, or the envelopes the stub stored.
 */
package org.gardetra.rc

import android.content.ContextWrapper
import io.sentry.Sentry
import java.io.File
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 15: error reports, with the DSN that the stand-in hands out pointing at itself. */
@RunWith(RobolectricTestRunner::class)
class ErrorReportsTest {
    private val stub = Stub.start()
    private val app = Device.app as GardeTraApp
    private val reports = app.getSharedPreferences("error_reports", 0)

    /**
     * Sentry's state is global, so it is closed after each test and the next test starts disabled.
     */
    @After fun close() = Sentry.close()

    /**
     * Counts the stored envelope files whose text contains the given text. A missing folder counts
     * as 0.
     */
    private fun envelopes(text: String) = File(stub.store, "envelopes").listFiles().orEmpty().count { it.readText().contains(text) }

    @Test fun eachDistinctExceptionIsSentOnceAfterTheSettingsAndARestart() {
        ErrorReports.refreshIfDue(app, Device.paired(stub))
        assertEquals("the flight office", reports.getString("support", null))
        assertEquals("RC-0001", reports.getString("controller", null))
        // The settings are only applied at start, so the app is restarted after the refresh.
        app.onCreate()
        assertTrue(Sentry.isEnabled())
        val failure = IllegalStateException("the upload scan failed")
        // The same exception is reported twice, yet one envelope is expected. The IOException
        // report is expected to send nothing.
        repeat(2) { ErrorReports.report(failure) }
        ErrorReports.report(IOException("the network is down"))
        // Waits up to 10 s so the envelopes reach the stub before they are counted.
        Sentry.flush(10_000)
        assertEquals(1, envelopes("the upload scan failed"))
        assertEquals(0, envelopes("the network is down"))
        assertTrue(envelopes("RC-0001") > 0)
    }

    @Test fun aNewServerForgetsTheSettingsAndTheNextStartLeavesReportsOff() {
        val server = Device.paired(stub)
        ErrorReports.refreshIfDue(app, server)
        // Changing the url is expected to drop the stored DSN, so the next start leaves Sentry
        // off.
        server.url = "https://other.gardetra.example"
        assertNull(reports.getString("dsn", null))
        app.onCreate()
        assertFalse(Sentry.isEnabled())
    }

    @Test fun settingsAreFetchedAtMostOnceADay() {
        val server = Device.paired(stub)
        // The two refreshes run back to back, and only one settings request is expected.
        repeat(2) { ErrorReports.refreshIfDue(app, server) }
        assertEquals(1, stub.requests().count { it == "GET /api/controller/v1/settings" })
        // Unpairing and pairing again makes the refresh due once more, so a second request is
        // expected.
        Server(app as ContextWrapper).unpair()
        ErrorReports.refreshIfDue(app, Device.paired(stub))
        assertEquals(2, stub.requests().count { it == "GET /api/controller/v1/settings" })
    }
}
