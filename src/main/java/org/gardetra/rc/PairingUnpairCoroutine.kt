/*
 * Asks the server to drop this controller's pairing, then clears the local pairing whatever the
 * outcome.
 */
package org.gardetra.rc

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

suspend fun pairingUnpair(server: Server, unpairing: MutableState<Boolean>, pairedWith: MutableState<String?>, form: MutableState<PairingForm>) {
    // Best-effort: if the server can't be reached, the pairing is dropped
    // only on this controller.
    val unpairFailed = try {
        withContext(Dispatchers.IO) { server.unpair() }
        false
    } catch (_: IOException) {
        true
    } 
    
    // This runs on both paths: progress ends, pairedWith returns to null, and the form restarts,
    // carrying a problem only when the server call threw IOException.
    unpairing.value = false
    pairedWith.value = null
    form.value = PairingForm(
        problem = if (unpairFailed) Problem(
            "Unpaired only on this controller",
            "GardeTra couldn’t be reached. Ask an admin to unpair this " +
                "controller in Equipment."
        )
        else null
    )
}
