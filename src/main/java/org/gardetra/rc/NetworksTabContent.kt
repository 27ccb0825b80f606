/*
 * Holds NetworksTab's arguments in an object that is itself a parameterless composable, so the tab
 * can be passed around and invoked as a single @Composable () -> Unit. Invoking it forwards every
 * stored value and callback to NetworksTab unchanged.
 */
package org.gardetra.rc

import androidx.compose.runtime.Composable

class NetworksTabContent(
    private val over: SyncSettings.UploadOver,
    private val onWifiRestrictionsChange: (SyncSettings.UploadOver) -> Unit,
    private val networks: Set<String>,
    private val defaultNetwork: String,
    private val noNetworkAccess: Boolean,
    private val onRequestPermissions: () -> Unit,
    private val onAddNetwork: (String) -> Unit,
    private val onRemoveNetwork: (String) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        NetworksTab(
            over,
            onWifiRestrictionsChange,
            networks,
            defaultNetwork,
            noNetworkAccess,
            onRequestPermissions,
            onAddNetwork,
            onRemoveNetwork
        )
    }
}
