/*
 * Holds every input SettingsScreen takes, among them the sync settings, the updates, sync status,
 * tab, server, version and six callbacks, so the screen draws from one Content call.
 */
package org.gardetra.rc

import androidx.compose.runtime.Composable

class SettingsScreenContent(private val envelope: SyncSettings, private val title: String, private val token: String, private val compact: Boolean, private val onSave: () -> Unit, private val onReset: () -> Unit, private val onLogout: () -> Unit, private val onSync: () -> Unit, private val onBack: () -> Unit, private val status: SyncStatus, private val tab: SettingsTab, private val server: Server, private val details: Updates, private val version: Server.AppVersion, private val appName: String, private val onClose: () -> Unit) {
    @Composable
    fun Content() {
        // Arguments go positionally in constructor order, so reordering fields changes what
        // SettingsScreen receives.
        SettingsScreen(envelope, title, token, compact, onSave, onReset, onLogout, onSync, onBack, status, tab, server, details, version, appName, onClose)
    }
}
