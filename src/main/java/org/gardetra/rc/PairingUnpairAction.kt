/*
 * Two click handlers that each set a progress state synchronously and then launch the matching
 * suspend work in the given scope. One unpairs through pairingUnpair; the other downloads and
 * installs through install.
 */
package org.gardetra.rc

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PairingUnpairAction(
    private val scope: CoroutineScope,
    private val unpairing: MutableState<Boolean>,
    private val server: Server,
    private val pairedWith: MutableState<String?>,
    private val form: MutableState<PairingForm>
) : () -> Unit {
    override fun invoke() {
        // This is set before the launch so the screen shows progress at once; pairingUnpair sets
        // it back to false.
        unpairing.value = true
        scope.launch { pairingUnpair(server, unpairing, pairedWith, form) }
    }
}

class PairingInstallAction(
    private val scope: CoroutineScope,
    private val step: MutableState<UpdateStep>,
    private val context: Context,
    private val updates: Updates,
    private val server: Server
) : () -> Unit {
    override fun invoke() {
        // The step moves to Downloading before install receives it.
        step.value = UpdateStep.Downloading
        scope.launch { install(context, updates, server, step) }
    }
}
