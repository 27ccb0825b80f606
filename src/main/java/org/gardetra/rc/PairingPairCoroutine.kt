/*
 * Runs one pairing attempt off the main thread and turns its outcome into form state. Success
 * resets the form and records the pairing result, a refusal becomes a code error, and a network
 * failure becomes either an address error or a general problem.
 */
package org.gardetra.rc

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

suspend fun pairingPair(onPaired: () -> Unit, url: String?, onServer: (String?) -> Unit, server: Server, code: String, pairedWith: MutableState<String?>, form: MutableState<PairingForm>) {
    try {
        val group = withContext(Dispatchers.IO) { server.pair(code) }
        onPaired()
        // A null result is stored as an empty string, so pairedWith is non-null after any success.
        pairedWith.value = group ?: ""
        // The form is replaced by a default PairingForm rather than copied, so nothing from this
        // attempt is kept.
        form.value = PairingForm()
    } catch (e: Server.Refused) {
        // The server's refusal message is shown under the code field, and the address stays as
        // typed.
        form.value = form.value.copy(
            codeError = e.message,
            busy = false
        )
    } catch (_: IOException) {
        // url is non-null only when this attempt supplied a new address, so only then is the
        // address blamed.
        if (url != null) {
            // The address doesn't reach a GardeTra: forget it and let the
            // user re-enter a corrected address.
            onServer(null)
            form.value = form.value.copy(
                addressError = "GardeTra didn’t answer at this address. Check the " +
                    "address and the Wi-Fi connection.",
                busy = false
            )
        } else {
            form.value = form.value.copy(problem = Problem(
                "Can’t reach GardeTra",
                "Check the Wi-Fi connection and try again."
            ), busy = false)
        }
    }
}
