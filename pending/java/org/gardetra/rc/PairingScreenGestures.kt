/*
 * A single PointerInputEventHandler whose kind chooses which gesture loop runs inside the pointer
 * input scope. target is untyped and is cast to the type that kind expects, so pairing a kind with
 * a target of another type throws ClassCastException once input starts. Kinds 1 to 4 hand each
 * gesture to the target's own handler. Kind 5 calls target as a function inside a pointer event
 * scope, and any other kind runs down-and-drag detection with target as a TextDragObserver.
 */
package org.gardetra.rc

import androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuGestureNode
import androidx.compose.foundation.text.detectDownAndDragGesturesWithObserver
import androidx.compose.foundation.text.handwriting.StylusHandwritingNode
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Pointer input handlers picked by kind; kind 0 clears the focus on a tap.
class PairingScreenGestures(
    private val target: Any,
    private val kind: Int
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        when (kind) {
            0 -> detectTapGestures { (target as FocusOwner).clearFocus() }
            1 -> awaitEachGesture { (target as AndroidEdgeEffectOverscrollEffect).pointerInputNode() }
            // viewConfiguration comes from the PointerInputScope, giving the selection manager the
            // platform's touch slop and timeouts.
            2 -> awaitEachGesture { (target as TextFieldSelectionManager).awaitSelectionGestures(viewConfiguration) }
            3 -> awaitEachGesture { (target as TextContextMenuGestureNode).tryShowContextMenu() }
            4 -> awaitEachGesture { (target as StylusHandwritingNode).awaitSelectionGestures() }
            // Here target is treated as a plain function and called once inside
            // awaitPointerEventScope.
            5 -> awaitPointerEventScope { (target as () -> Unit).invoke() }
            else -> detectDownAndDragGesturesWithObserver(target as TextDragObserver)
        }
    }
}
