/*
 * Drives MainActivity's log access flow. The server is paired and the log folder exists, but no
 * permission on it has been granted. pick() answers the folder picker by handing a result back to
 * the activity, and granted reads the persisted URI permissions to see what the app kept. The
 * cases are: a folder with logs, a cancel followed by an unreadable folder, and an empty folder
 * that is first declined and then kept.
 */
package org.gardetra.rc

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 4: access to the flight logs through the folder picker, as on Android 11 and later. */
@RunWith(RobolectricTestRunner::class)
class LogAccessTest {
    /**
     * An empty rule, because the activity is launched by hand in pairedWithoutAccess().
     */
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before fun pairedWithoutAccess() {
        Device.paired()
        // Without a grant, the app opens on its access screen.
        Device.logFolder(granted = false)
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * Polls for up to 10 s until any node contains the text.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Answers the folder picker that the app opened. */
    private fun pick(path: String?) = scenario.onActivity {
        // Takes the last activity started for a result and checks that it is the document tree
        // picker. RESULT_OK returns the tree URI as data, and a null path returns RESULT_CANCELED
        // with no data.
        val request = shadowOf(it).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.action)
        shadowOf(it).receiveResult(request.intent, if (path == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            path?.let { p -> Intent().setData(Device.tree(p)) })
    }

    private val granted get() = Device.app.contentResolver.persistedUriPermissions.map { it.uri }

    @Test fun aFolderWithLogsGivesAccess() {
        // The log is written into the folder before the picker is answered, so the chosen folder
        // already holds a log.
        Device.log(java.io.File(Device.storage, "DJI/com.dji.industry.pilot/FlightRecord"), "2026-12-01_[10-00-00]", 60)
        waitFor("Android will now show DJI Pilot 2’s log folder.")
        rule.onNodeWithText("Continue").performClick()
        pick("DJI/com.dji.industry.pilot/FlightRecord")
        waitFor("Who’s flying?")
        assertEquals(listOf(Device.tree("DJI/com.dji.industry.pilot/FlightRecord")), granted)
    }

    @Test fun aRefusalExplainsAndOffersTheFolderAgain() {
        rule.onNodeWithText("Continue").performClick()
        pick(null)
        waitFor("No folder chosen, so no logs are uploaded.")
        rule.onNodeWithText("Choose folder").performClick()
        // This folder is never created, so Documents.query throws when listing it.
        pick("DJI/missing")
        // A folder that can't be read is dropped: the picker took its permission, the app gives it up.
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); granted.isEmpty() }
        rule.onNodeWithText("Choose folder").assertExists()
    }

    @Test fun anEmptyFolderIsKeptOnlyWhenConfirmed() {
        rule.onNodeWithText("Continue").performClick()
        pick("DJI/com.dji.industry.pilot/FlightRecord")
        // An empty folder is offered to confirm. "Don’t use it" goes back to the access screen
        // with nothing granted, while "Use it" keeps the grant.
        waitFor("“DJI/com.dji.industry.pilot/FlightRecord” has no flight logs.")
        rule.onNodeWithText("Don’t use it").performClick()
        waitFor("Allow access to the flight logs")
        assertTrue(granted.isEmpty())
        rule.onNodeWithText("Choose folder").performClick()
        pick("DJI/com.dji.industry.pilot/FlightRecord")
        waitFor("has no flight logs")
        rule.onNodeWithText("Use it").performClick()
        waitFor("Who’s flying?")
        assertEquals(listOf(Device.tree("DJI/com.dji.industry.pilot/FlightRecord")), granted)
    }
}
