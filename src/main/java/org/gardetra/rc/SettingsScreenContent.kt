/*
 * Holds every input SettingsScreen takes, among them the sync settings, the updates, sync status,
 * tab, server, version and six callbacks, so the screen draws from one Content call.
 */
package org.gardetra.rc

import androidx.compose.runtime.Composable

class SettingsScreenContent(private val settings: SyncSettings, private val serverName: String, private val currentNetwork: String, private val networkKnown: Boolean, private val onNetworkAccess: () -> Unit, private val onUnpair: () -> Unit, private val onAddNetwork: () -> Unit, private val onViewLogs: () -> Unit, private val onBack: () -> Unit, private val status: SyncStatus, private val tab: SettingsTab, private val server: Server, private val updates: Updates, private val version: Server.AppVersion, private val logFolder: String, private val onSetFolder: () -> Unit) {
    @Composable
    fun Content() {
        // Arguments go positionally in constructor order, so reordering fields changes what
        // SettingsScreen receives.
        SettingsScreen(settings, serverName, currentNetwork, networkKnown, onNetworkAccess, onUnpair, onAddNetwork, onViewLogs, onBack, status, tab, server, updates, version, logFolder, onSetFolder)
    }
}
