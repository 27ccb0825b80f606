/*
 * Checks the notices about the logs folder and the logs search. NoticesTest runs the whole
 * MainActivity. NoticeTextsTest renders Serial's notice and access composables alone through
 * Device.show. There, the values come from mutableStateOf delegates, so assigning a new value
 * recomposes the shown composable with the next variant.
 */
package org.gardetra.rc

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 13: the logs notices on the pilot screen, and the search. */
@RunWith(RobolectricTestRunner::class)
class NoticesTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test fun anUnreadableFolderNamesTheSupportContact() {
        val server = Device.paired()
        // Stores the support name from the server's settings, which the notice below quotes.
        // Deleting the folder after the grant makes Documents.query throw, so the folder can't be
        // read.
        ErrorReports.refreshIfDue(Device.app, server)
        Device.logFolder().deleteRecursively()
        ActivityScenario.launch(MainActivity::class.java)
        waitFor("Can’t read the flight logs")
        rule.onNodeWithText("Contact the flight office.").assertExists()
    }

    @Test fun searchingAgainShowsItsProgressThenTheOutcome() {
        Device.paired()
        Device.logFolder()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor("Who’s flying?")
        // Sets the notice directly, so it appears without needing a folder that has no logs.
        scenario.onActivity { it.logsNotice = LogsNotice.NotFound(false) }
        waitFor("DJI Pilot 2 may keep them in another folder.")
        rule.onNodeWithText("Search controller").performClick()
        // The chosen folder can be read, so the search ends with no notice.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("No flight logs found").fetchSemanticsNodes().isEmpty() }
        scenario.onActivity {
            assertEquals(1, it.searches)
            assertEquals(null, it.logsNotice)
        }
    }
}

/** The notices' and the access screen's texts, in the forms this controller's Android doesn't reach. */
@RunWith(RobolectricTestRunner::class)
class NoticeTextsTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun nothingFoundNamesSupportOrWhoSetItUp() {
        // Each assignment below recomposes the shown notice.
        var notice: LogsNotice by androidx.compose.runtime.mutableStateOf(LogsNotice.NothingFound("the flight office", true))
        Device.show { Serial.LogsNotification(notice) {} }
        // With a support name, the text names it, and true goes with "Searching…".
        // NothingFound(null, false) falls back to the generic text and offers "Search again".
        rule.onNodeWithText("Flown already? Contact the flight office.").assertExists()
        rule.onNodeWithText("Searching…").assertExists()
        notice = LogsNotice.NothingFound(null, false)
        rule.onNodeWithText("Flown already? Ask whoever set up GardeTra.").assertExists()
        rule.onNodeWithText("Search again").assertExists()
        notice = LogsNotice.Found
        rule.onNodeWithText("GardeTra uses this folder from now on.").assertExists()
    }

    @Test fun theStoragePermissionIsExplainedBeforeAndAfterARefusal() {
        var refused by androidx.compose.runtime.mutableStateOf(false)
        // Only refused changes here. The first argument and both callbacks stay fixed.
        Device.show { Serial.LogAccessScreen(false, refused, {}, {}) }
        rule.onNodeWithText("Android will now ask whether GardeTra may access photos, media and files. Choose Allow. GardeTra only reads the flight logs.").assertExists()
        refused = true
        rule.onNodeWithText("Open Android settings").assertExists()
        rule.onNodeWithText("Access was refused", substring = true).assertExists()
    }
}
