/*
 * A click handler that checks the pairing form, marks it busy and starts pairingPair in the given
 * scope. Validation errors are written into formState and stop the attempt. A valid attempt may
 * first hand a new address to onServer.
 */
package org.gardetra.rc

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PairingPairAction(
    private val serverUrl: String?,
    private val onServer: (String?) -> Unit,
    private val scope: CoroutineScope,
    private val formState: MutableState<PairingForm>,
    private val onPaired: () -> Unit,
    private val server: Server,
    private val pairedWith: MutableState<String?>
) : () -> Unit {
    
    override fun invoke() {
        val formValue = formState.value
        // Repeated taps during a running attempt do nothing, because busy is set before the
        // coroutine starts.
        if (formValue.busy) return
        
        // Handle URL processing
        val url = run { if (serverUrl != null) null else formValue.address.trim().trimEnd('/').ifEmpty { null }?.let { raw ->
                    val withScheme = if ("://" in raw) raw else "https://$raw"
                    if (withScheme.startsWith("https://") && withScheme.none { it.isWhitespace() }) withScheme else null
                } }
        
        if (serverUrl == null && url == null) {
            formState.value = formValue.copy(addressError = "Enter an address such as control.site.example.")
            return
        }
        
        val code = formValue.code
        // Only the length is checked here; the server decides whether the code is right.
        if (code.length != 8) {
            formState.value = formValue.copy(codeError = "Enter all 8 characters of the code.")
            return
        }
        
        // Old errors are cleared and busy is set before the launch, so the form shows progress at
        // once and further taps are blocked.
        formState.value = formValue.copy(addressError = null, codeError = null, problem = null, busy = true)
        // The address is handed over before pairing; pairingPair withdraws it with onServer(null)
        // if the server can't be reached.
        if (url != null) onServer(url)
        
        scope.launch { pairingPair(onPaired, url, onServer, server, code, pairedWith, formState) }
    }
}
