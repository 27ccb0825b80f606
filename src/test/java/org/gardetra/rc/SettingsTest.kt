package org.gardetra.rc

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 9 to 12: the settings panel, opened as the app is opened with the "settings" extra. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * JUnit builds a new instance for each test, so each test starts with the stub's shipped data,
     * and its request log, logs and envelopes cleared.
     */
    private val stub = Stub.start()
    /**
     * A getter, so each read builds SyncSettings afresh and reads the preferences again after each
     * UI step.
     */
    private val settings get() = SyncSettings(Device.app)

    @Before fun paired() {
        Device.paired(stub)
        Device.logFolder()
    }

    private fun open(): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(Intent(Device.app, MainActivity::class.java).putExtra("settings", true)).also { waitFor("Sync logs from") }

    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    /** Clicks what the tab shows further down, once scrolled to it. */
    private fun scrollAndClick(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    @Test fun syncFromADateOrAllLogsAndTheLogFolder() {
        val scenario = open()
        click("From a date")
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog counts months from zero, so month 10 is November. The next lines
            // expect it shown as Nov and stored as month 11 in the ISO form.
            updateDate(2026, 10, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        waitFor("5 Nov 2026")
        assertEquals("2026-11-05", settings.prefs.getString("sync_from", null))
        click("All logs")
        // "All logs" leaves no sync_from value, so the default null comes back.
        assertNull(settings.prefs.getString("sync_from", null))
        // The log folder row starts a document-tree picker for a result, which is recorded on the
        // activity's shadow rather than the application's.
        click("DJI/com.dji.industry.pilot/FlightRecord")
        scenario.onActivity { assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(it).nextStartedActivityForResult.intent.action) }
    }

    @Test fun approvedNetworksNeedTheLocationPermission() {
        val scenario = open()
        click("Networks")
        click("Approved Wi-Fi networks")
        // Each network choice is written to uploadOver as soon as it is tapped.
        assertEquals(SyncSettings.UploadOver.ApprovedWifi, settings.uploadOver)
        rule.onNodeWithText("No approved networks yet").assertExists()
        // The request made through "Allow" holds exactly one permission, fine location.
        scrollAndClick("Allow")
        scenario.onActivity { assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(it).lastRequestedPermission.requestedPermissions.single()) }
        click("Unmetered Wi-Fi networks")
        assertEquals(SyncSettings.UploadOver.AnyWifi, settings.uploadOver)
        click("Any connection")
        assertEquals(SyncSettings.UploadOver.AnyConnection, settings.uploadOver)
    }

    @Test fun theCurrentNetworkIsApprovedAndRemoved() {
        // The permission is granted beforehand here, unlike the previous test, where it had to be
        // requested.
        shadowOf(Device.app as android.app.Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Device.network(wifi = true, ssid = "Hangar")
        settings.uploadOver = SyncSettings.UploadOver.ApprovedWifi
        // A waiting status under ApprovedWifi is written before launch, and the test expects the
        // Sync tab to offer a network for it.
        Serial.write(org.robolectric.Robolectric.buildService(UploadService::class.java).create().get(),
            SyncStatus(SyncStatus.State.WaitingForNetwork, 1, 0, 0, 0, null, SyncSettings.UploadOver.ApprovedWifi))
        open()
        // The Sync tab's shortcut to the Networks tab.
        click("Add a network")
        waitFor("Current network")
        scrollAndClick("Add")
        // Adding stores the current SSID, Hangar. Removing it through its content description
        // empties the set again.
        assertEquals(setOf("Hangar"), settings.networks)
        rule.onNodeWithText("Approved").assertExists()
        rule.onNodeWithContentDescription("Remove Hangar").performScrollTo().performClick()
        assertEquals(emptySet<String>(), settings.networks)
    }

    @Test fun unpairingAsksFirst() {
        open()
        click("Pairing")
        rule.onNodeWithText(stub.url).assertExists()
        rule.onNodeWithText("Serial number").assertExists()
        click("Unpair controller")
        // Cancel must keep the paired flag. Only the dialog's Unpair button clears it and returns
        // to the pairing screen.
        click("Cancel")
        // Each check's default is the opposite of the expected value, so a missing key also fails
        // the assertion.
        assertEquals(true, Server(Device.app as android.content.ContextWrapper).prefs.getBoolean("paired", false))
        click("Unpair controller")
        click("Unpair")
        waitFor("Pair this controller")
        assertFalse(Server(Device.app as android.content.ContextWrapper).prefs.getBoolean("paired", true))
    }

    @Test fun checksForUpdatesAndHandsTheDownloadToTheInstaller() {
        val scenario = open()
        click("App")
        click("Check for updates")
        waitFor("This is the latest version.")
        // The stub now answers /release with code 6001 and name 0.6.1, and the test expects the
        // app to see that code as newer.
        stub.start("release.code" to "6001", "release.name" to "0.6.1")
        click("Check for updates")
        waitFor("Version 0.6.1 is available.")
        click("Update")
        // The install intent isn't started right after the click, so the test polls up to ten
        // seconds for it.
        rule.waitUntil(10_000) { shadowOf(Device.app as android.app.Application).peekNextStartedActivity() != null }
        val install = shadowOf(Device.app as android.app.Application).nextStartedActivity
        // The downloaded APK is handed on as a content URI under the app's updates authority, with
        // the APK MIME type.
        assertEquals("content://org.gardetra.rc.updates/updates/GardeTra.apk", install.data.toString())
        assertEquals("application/vnd.android.package-archive", install.type)
        // release.apk now names a file that the stub lacks, so the stub answers the download with
        // 404, and the test expects a failure message.
        stub.start("release.code" to "6001", "release.name" to "0.6.1", "release.apk" to "missing.apk")
        click("Update")
        waitFor("The update couldn’t be downloaded.")
        scenario.close()
    }

    @Test fun anUnreachableServerIsSaid() {
        // The saved server address is localhost on port 1, and the test expects the update check
        // to report that the server can't be reached.
        Server(Device.app as android.content.ContextWrapper).prefs.edit().putString("url", "https://localhost:1").apply()
        open()
        click("App")
        click("Check for updates")
        waitFor("GardeTra can’t be reached. Try again later.")
    }
}
