/*
 * Runs one of several activity actions, chosen by classId, each time it is invoked as a
 * no-argument function, and returns that action's result. The branches change the activity's
 * state or start screens and intents, and they return Unit. Any classId without its own branch,
 * including a negative one, opens the App settings tab.
 */
package org.gardetra.rc

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import java.time.LocalDate
import kotlinx.coroutines.launch

class MainActivityCallback(private val activity: MainActivity, private val classId: Byte) : Function0<Any?> {
    override operator fun invoke(): Any? = when(classId.toInt()) {
        0 -> {
            // An assignment used as a when branch yields Unit, so this branch only copies the
            // flag.
            activity.update = activity.updates.available
            }
        7 -> {
            // Sync starts from today's date, and the persisted choose_logs flag and the in-memory
            // flag are then set together.
            activity.sync.setSyncFrom(LocalDate.now())
            activity.onboarding().edit { putBoolean("choose_logs", true) }
            activity.choosingLogs = true
        }
        8 -> {
            activity.paired = true
            // launch does not wait for the pilot list, so startUploads can run before it arrives.
            activity.lifecycleScope.launch { activity.refreshPilots() }
            activity.startUploads()
        }
        9 -> {
            // Branches 9 and 10 both use the folder picker when it is enabled, and they differ
            // only in their fallback: 9 requests the storage permission, while 10 opens this app's
            // details screen in system settings.
            if (FlightLogs.usesFolderPicker) activity.pickLogFolder()
            else activity.askForLogs.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        10 -> {
            if (FlightLogs.usesFolderPicker) activity.pickLogFolder()
            else activity.startActivity(Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.packageName, null)))
            }
        11 -> {
              activity.showLogs = false
              }
        12 -> {
              activity.askForNetworkNames.launch(Manifest.permission.ACCESS_FINE_LOCATION)
              }
        13 -> {
              activity.showLogs = true
        }
        14 -> {
            activity.showSettings = false
            }
        15 -> {
              val systemSettings = Intent(Settings.ACTION_SETTINGS)
              activity.startActivity(systemSettings)
              }
        16 -> {
            // The network is refreshed before the Sync tab is selected and settings are shown.
            activity.refreshNetwork()
            activity.settingsTab = SettingsTab.Sync
            activity.showSettings = true
        }
        else -> {
            activity.settingsTab = SettingsTab.App
            activity.showSettings = true
            }
    }
}
