package org.gardetra.rc

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.core.app.NotificationManagerCompat

/** An action of MainActivityCallback, by its classId. */
private fun MainActivity.action(classId: Int): () -> Unit = { MainActivityCallback(this, classId.toByte())() }

/** An action of MainActivityReference, by its classId. */
private fun MainActivity.reference(classId: Int): () -> Unit =
    { MainActivityReference(0, this, MainActivity::class.java, "invoke", "invoke()Ljava/lang/Object;", 0, classId.toByte())() }

/** A choice callback of ChoiceReference, by its classId. */
private fun MainActivity.choice(classId: Int): (Choice?) -> Unit =
    { ChoiceReference(1, this, MainActivity::class.java, "invoke", "invoke(Ljava/lang/Object;)Ljava/lang/Object;", 0, classId.toByte())(it) }

/** The app's root: the screen that MainActivity's state calls for, joined to its callbacks. */
@Composable
fun Ranger(activity: MainActivity) = with(activity) {
    when {
        !paired -> Serial.Pairing(server, serverUrl, SetupCallback(activity, 0), action(7), action(8))
        !hasLogAccess -> Serial.LogAccessScreen(FlightLogs.usesFolderPicker, logAccessRefused, action(9), action(10))
        choosingLogs -> SyncFromScreen(SetupCallback(activity, 1))
        showLogs -> LogsScreen(action(11))
        // Keyed on the tab, so a shortcut to another tab opens it.
        showSettings -> key(settingsTab) {
            SettingsScreen(sync, serverUrl, currentNetwork, canSeeNetworkNames, action(12), reference(0),
                           { settingsTab = SettingsTab.Networks }, action(13), action(14), syncStatus, settingsTab,
                           server, updates, update, logFolder, reference(6))
        }
        else -> PilotScreen(pilotList, last, NotificationManagerCompat.from(activity).areNotificationsEnabled(),
                            choice(0), choice(-1), action(15), action(16), syncStatus, update, action(-1),
                            logsNotice, reference(-1))
    }
    emptyFolder?.let { Serial.EmptyFolderDialog(it.name, PickedEmptyAction(activity, it, 1), PickedEmptyAction(activity, it, 0), reference(6)) }
}
