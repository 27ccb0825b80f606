package org.gardetra.rc

import android.content.Context
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 7: the upload service, against the stand-in server and Robolectric's storage and network. */
@RunWith(RobolectricTestRunner::class)
class UploadTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * Built for each test, so the server's data is reset to the shipped copy and the logs it
     * stored earlier are deleted first.
     */
    private val stub = Stub.start()
    private val app = ApplicationProvider.getApplicationContext<Context>()

    /** Starts the app, which starts the service, and runs one scan. */
    private fun scan(): SyncStatus {
        ActivityScenario.launch(MainActivity::class.java).use {
            // The launched activity must have asked to start UploadService, and the scenario is
            // closed before the test builds its own service.
            assertEquals(UploadService::class.java.name, shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedService.component?.className)
        }
        val service = Robolectric.buildService(UploadService::class.java).create().startCommand(0, 1).get()
        // Idling the shadow looper runs what the start command queued on the worker's looper, so
        // the scan is done at this point.
        shadowOf(service.worker.looper).idle()
        return Serial.read(app)
    }

    @Test fun uploadsAWaitingLogWithItsPilotAndGroup() {
        Device.paired(stub)
        val folder = Device.logFolder()
        Device.log(folder, "2026-12-01_[10-00-00]", minutesAgo = 60)
        Device.network(wifi = true)
        PilotCache(app).apply {
            // The cached list, stored as JSON under list_v1, offers the pilot north and south. The
            // choice takes south, not the controller's north.
            prefs.edit().putString("list_v1", """{"controller_group":"north","groups":[{"id":"north","name":"N"},{"id":"south","name":"S"}],"pilots":[{"id":"p2","name":"Bo","groups":["north","south"],"other_groups":[]}]}""").apply()
            choose(Choice(Pilot("p2", "Bo", listOf("north", "south"), listOf()), "south"))
        }
        val status = scan()
        assertEquals("All 1 log are in GardeTra", status.summary())
        // The stub keeps only the last part of the path as the file name. Beside it, it writes the
        // X-Pilot-Id and X-Group-Id headers it received into a .headers file.
        val stored = File(stub.store, "logs/DJIFlightRecord_2026-12-01_[10-00-00].txt")
        assertEquals("flight 2026-12-01_[10-00-00]", stored.readText())
        assertEquals("pilot=p2\ngroup=south\n", File(stored.path + ".headers").readText())
        assertEquals(FlightLogs.State.Uploaded, FlightLogs(app).all().single().state)
    }

    @Test fun aLogChangedAMinuteAgoWaits() {
        Device.paired(stub)
        // One minute is too recent, where the first test used sixty. The scan still ends Done but
        // counts the log as waiting.
        Device.log(Device.logFolder(), "2026-12-01_[10-00-00]", minutesAgo = 1)
        Device.network(wifi = true)
        val status = scan()
        assertEquals(SyncStatus.State.Done, status.state)
        assertEquals(1, status.waiting)
        assertFalse(File(stub.store, "logs").exists())
    }

    @Test fun waitsForAnAllowedNetwork() {
        Device.paired(stub)
        Device.log(Device.logFolder(), "2026-12-01_[10-00-00]", minutesAgo = 60)
        Device.network(wifi = false)
        // No Wi-Fi under the rule in effect before any change, unmetered Wi-Fi, leaves the log
        // waiting.
        assertEquals("1 log waiting for an unmetered Wi-Fi network", scan().summary())
        SyncSettings(app).uploadOver = SyncSettings.UploadOver.ApprovedWifi
        Device.network(wifi = true, ssid = "Hangar")
        // Under ApprovedWifi, a Wi-Fi named Hangar still waits until that SSID is in the networks
        // preference set.
        assertEquals(SyncStatus.State.WaitingForNetwork, scan().state)
        SyncSettings(app).prefs.edit().putStringSet("networks", setOf("Hangar")).apply()
        assertEquals(SyncStatus.State.Done, scan().state)
    }

    @Test fun aRefusedTokenUnpairs() {
        val server = Device.paired(stub)
        // The stub never issued this token, so it answers with 401. The test expects the service
        // to report NotPaired and to clear the paired flag.
        server.prefs.edit().putString("token", "stale").apply()
        Device.log(Device.logFolder(), "2026-12-01_[10-00-00]", minutesAgo = 60)
        Device.network(wifi = true)
        assertEquals(SyncStatus.State.NotPaired, scan().state)
        assertFalse(server.prefs.getBoolean("paired", true))
    }
}
