/*
 * Holds NetworksTab's arguments in an object that is itself a parameterless composable, so the tab
 * can be passed around and invoked as a single @Composable () -> Unit. Invoking it forwards every
 * stored value and callback to NetworksTab unchanged.
 */
package org.gardetra.rc

import androidx.compose.runtime.Composable

class NetworksTabContent(
    private val over: SyncSettings.UploadOver,
    private val onOver: (SyncSettings.UploadOver) -> Unit,
    private val networks: Set<String>,
    private val current: String,
    private val allowed: Boolean,
    private val onAdd: () -> Unit,
    private val onAllow: (String) -> Unit,
    private val onRemove: (String) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        NetworksTab(
            over,
            onOver,
            networks,
            current,
            allowed,
            onAdd,
            onAllow,
            onRemove
        )
    }
}
