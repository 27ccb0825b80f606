/*
 * Builds one log folder with a log in each state. The tests then check the states FlightLogs
 * assigns, the logs list screen, and the onboarding step that chooses which logs to upload. A log
 * is marked uploaded by writing true under Serial.key(file) into FlightLogs.uploaded. The tests
 * set the sync date through SyncSettings and read states from FlightLogs.all() or from the screen.
 */
package org.gardetra.rc

import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.content.edit
import androidx.test.core.app.ActivityScenario
import java.io.File
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 5 and 14: the logs on the controller, their states, and which of them to upload. */
@RunWith(RobolectricTestRunner::class)
class LogsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var folder: File

    @Before fun logsOfEveryState() {
        Device.paired()
        folder = Device.logFolder()
        // This log is written while it is the only one, so all().single() finds it. Calling
        // single() after the others are written would throw.
        Device.log(folder, "uploaded", minutesAgo = 120)
        val logs = FlightLogs(Device.app)
        logs.uploaded.edit { putBoolean(Serial.key(logs.all().single().file), true) }
        Device.log(folder, "waiting", minutesAgo = 60)
        // One minute old is expected to count as being written, and one hour old as waiting. The
        // five-day-old log falls before a sync date two days back.
        Device.log(folder, "writing", minutesAgo = 1)
        Device.log(folder, "old", minutesAgo = 5 * 24 * 60)
    }

    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test fun eachLogHasItsState() {
        SyncSettings(Device.app).setSyncFrom(LocalDate.now().minusDays(2))
        // Keys are the file names without prefix and suffix, so "DJIFlightRecord_waiting.txt"
        // becomes "waiting".
        val states = FlightLogs(Device.app).all().associate { it.file.name.removePrefix("DJIFlightRecord_").removeSuffix(".txt") to it.state }
        assertEquals(mapOf("uploaded" to FlightLogs.State.Uploaded, "waiting" to FlightLogs.State.Waiting,
            "writing" to FlightLogs.State.BeingWritten, "old" to FlightLogs.State.BeforeSyncDate), states)
        // A log changed in place is not the uploaded one any more.
        File(folder, "DJIFlightRecord_uploaded.txt").apply { val time = lastModified(); appendText(" and more"); setLastModified(time) }
        assertEquals(FlightLogs.State.Waiting, FlightLogs(Device.app).all().first { it.file.name.contains("uploaded") }.state)
    }

    @Test fun showLogsListsThemWithTheirStatesAndGoesBack() {
        SyncSettings(Device.app).setSyncFrom(LocalDate.now().minusDays(2))
        // The "settings" extra opens the activity on the settings screen.
        ActivityScenario.launch<MainActivity>(Intent(Device.app, MainActivity::class.java).putExtra("settings", true))
        waitFor("Show logs")
        rule.onNodeWithText("Show logs").performClick()
        // The count covers all four files, whatever their state.
        waitFor("4 logs on this controller")
        for (state in listOf("Uploaded", "Waiting", "Being written", "Before the sync date")) rule.onNodeWithText(state).assertExists()
        rule.onNodeWithContentDescription("Close").performClick()
        waitFor("Sync logs from")
    }

    @Test fun choosingLogsCountsThemAndSavesTheChoice() {
        // The "choose_logs" onboarding flag makes the activity open on the choice step.
        Device.app.getSharedPreferences("onboarding", 0).edit { putBoolean("choose_logs", true) }
        ActivityScenario.launch(MainActivity::class.java)
        waitFor("4 logs, the oldest from")
        // The offered choice is expected to count three logs, leaving out the five-day-old one.
        // Continuing saves today's date as "sync_from".
        rule.onNodeWithText("3 logs").assertExists()
        rule.onNodeWithText("Continue").performClick()
        waitFor("Who’s flying?")
        assertEquals(LocalDate.now().toString(), SyncSettings(Device.app).prefs.getString("sync_from", null))
        assertFalse(Device.app.getSharedPreferences("onboarding", 0).getBoolean("choose_logs", true))
        // Continuing also starts UploadService.
        assertEquals(UploadService::class.java.name, shadowOf(Device.app as android.app.Application).nextStartedService.component?.className)
    }

    @Test fun allLogsClearsTheDate() {
        // A date is set first, so the test can see "All logs" clear it to null.
        SyncSettings(Device.app).setSyncFrom(LocalDate.now())
        Device.app.getSharedPreferences("onboarding", 0).edit { putBoolean("choose_logs", true) }
        ActivityScenario.launch(MainActivity::class.java)
        waitFor("4 logs, the oldest from")
        rule.onNodeWithText("All logs").performClick()
        rule.onNodeWithText("Continue").performClick()
        waitFor("Who’s flying?")
        assertNull(SyncSettings(Device.app).prefs.getString("sync_from", null))
    }
}
