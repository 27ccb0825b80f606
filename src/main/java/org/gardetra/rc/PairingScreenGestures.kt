/*
 * A PointerInputEventHandler whose kind chooses which gesture loop runs inside the pointer input
 * scope. target is untyped and is cast to the type that kind expects, so pairing a kind with a
 * target of another type throws ClassCastException once input starts.
 */
package org.gardetra.rc

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Pointer input handlers picked by kind; kind 0 clears the focus on a tap.
class PairingScreenGestures(
    private val target: Any,
    private val kind: Int
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        when (kind) {
            0 -> detectTapGestures { (target as FocusManager).clearFocus() }
        }
    }
}
