/*
 * Small helpers that run a callback or emit a stylus trigger depending on a Boolean flag.
 */
package org.gardetra.rc

import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter

// Mode 0 runs the action when the flag is off, mode 1 when it is on.
fun pairingLambdaInvoke(mode: Int, flag: Boolean, action: () -> Unit) {
    when (mode) {
        0 -> if (!flag) action()
        1 -> if (flag) action()
    }
}

fun stylusTrigger(adapter: AndroidLegacyPlatformTextInputServiceAdapter, flag: Boolean) {
    // Nothing is emitted when the flag is false or the adapter has no trigger, and tryEmit does
    // not suspend.
    if (flag) adapter.stylusHandwritingTrigger?.tryEmit(Unit)
}
