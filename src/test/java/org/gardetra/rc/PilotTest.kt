package org.gardetra.rc

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import android.content.IntentFilter
import android.content.ComponentName
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 6, 8, 16 and 17: who's flying, with the pilot list from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PilotTest {
    /**
     * An empty rule shows nothing itself; its finders search the Compose tree of whichever
     * activity ActivityScenario has launched.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun pairedWithLogs() {
        Device.paired()
        Device.logFolder()
    }

    private fun start() = ActivityScenario.launch(MainActivity::class.java)

    /**
     * Polls the semantics tree for up to 10 000 ms until at least one node shows exactly this
     * text, and fails the test with a timeout if none does.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * onNodeWithText fails when zero or several nodes match, so this needs a text that is on
     * screen exactly once.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    @Test fun aPilotWithOneGroupFinishesInOneTapAndOpensDjiPilot() {
        val first = start()
        waitFor("Ada Lind")
        // The first tap picks the pilot, and the test expects the pilot's only group, Survey
        // North, to appear. The second tap on the same pilot then finishes the choice.
        click("Ada Lind")
        waitFor("Survey North")
        click("Ada Lind")
        // No package for the flight app is installed yet, so finishing only shows this toast,
        // while the choice is still saved.
        assertEquals("DJI Pilot 2 isn’t installed.", ShadowToast.getTextOfLatestToast())
        // The saved Choice holds the pilot with north as its one group and no other groups, and
        // north as the chosen group.
        assertEquals(Choice(Pilot("p1", "Ada Lind", listOf("north"), listOf()), "north"), PilotCache(app).last())
        // Installs the flight app's package with a MAIN/LAUNCHER activity, so that a launch intent
        // for that package can be resolved on the next start.
        shadowOf(app.packageManager).apply {
            installPackage(PackageInfo().apply { packageName = "com.dji.industry.pilot"; applicationInfo = ApplicationInfo().apply { packageName = "com.dji.industry.pilot" } })
            addActivityIfNotPresent(ComponentName("com.dji.industry.pilot", "com.dji.industry.pilot.Main"))
            addIntentFilterForActivity(ComponentName("com.dji.industry.pilot", "com.dji.industry.pilot.Main"),
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        // The last choice is shown on the next start, and done there opens DJI Pilot 2.
        first.close()
        start()
        waitFor("Open DJI Pilot 2")
        click("Ada Lind")
        // nextStartedActivity takes the latest intent recorded by the shadow application, and its
        // package must be the flight app's.
        assertEquals("com.dji.industry.pilot", shadowOf(app).nextStartedActivity.`package`)
    }

    @Test fun aPilotWithSeveralGroupsChoosesTheGroup() {
        start()
        waitFor("Bo Stenberg")
        // After two taps the test expects the group step, with Survey North shown. "Other group"
        // then opens the full list, from which Survey West is picked.
        click("Bo Stenberg")
        click("Bo Stenberg")
        waitFor("Log flights under")
        rule.onNodeWithText("Survey North").assertExists()
        click("Other group")
        rule.onNodeWithText("Other groups").assertExists()
        click("Survey West")
        waitFor("Log flights under")
        // The saved choice keeps the group's id, west, not the name shown on screen.
        click("Survey West")
        assertEquals("west", PilotCache(app).last()?.groupId)
    }

    @Test fun otherPilotNotInTheListAndBack() {
        val scenario = start()
        waitFor("Cai Moreau")
        rule.onNodeWithText("Other pilots").assertExists()
        // "Not in the list" leads to an "Other pilot" entry. Tapping that entry returns to the
        // pilot list, which the test expects to no longer offer "Not in the list".
        click("Not in the list")
        waitFor("Other pilot")
        click("Other pilot")
        waitFor("Ada Lind")
        rule.onAllNodesWithText("Not in the list").assertCountEquals(0)
        // The back press goes through the activity's OnBackPressedDispatcher, so any callback the
        // screen registered receives it. Here it should lead to the step that offers to set the
        // pilot later.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Set the pilot later in the logbook")
        click("Not in the list")
        // Skipping the pilot leaves the cache with no last choice.
        assertEquals(null, PilotCache(app).last())
    }

    @Test fun notificationsOffWarnsAndOpensAndroidSettings() {
        // Robolectric's shadow NotificationManager now reports notifications as disabled, and the
        // test expects a warning at start.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        start()
        waitFor("Notifications are off")
        click("Open Android settings")
        // The button's intent is identified by its action alone, the general system settings
        // screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test fun theSyncLineFollowsTheStatusAndOpensSettings() {
        start()
        // The sync line shows on the first step, once a pilot is chosen.
        waitFor("Ada Lind")
        click("Ada Lind")
        waitFor("Sync: Starting")
        // Serial.write receives a created UploadService and a Done status for one log. The test
        // then expects the on-screen sync line to change to the done wording.
        Serial.write(Robolectric.buildService(UploadService::class.java).create().get(),
            SyncStatus(SyncStatus.State.Done, 0, 1, 1, System.currentTimeMillis(), null, SyncSettings.UploadOver.AnyWifi))
        waitFor("Sync: All 1 log are in GardeTra")
        // Tapping the sync line opens the settings, which the test recognises by the Sync tab's
        // text.
        click("Sync: All 1 log are in GardeTra")
        waitFor("Sync logs from")
    }

    @Test fun theSettingsExtraOpensTheSyncTab() {
        // The boolean extra settings=true starts the activity on the settings panel. The test
        // expects the Sync tab there, with its "Show logs" control.
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("settings", true))
        waitFor("Sync logs from")
        rule.onNodeWithText("Show logs").assertExists()
    }
}
