/*
 * Composable content lambda that draws one ghost-style button chosen by classId: 0 gives "Back"
 * and any other value gives "Settings", both wired to the same onClick. It is called with a
 * GapComposer and an Int changed bitmask, which decide whether the button runs or is skipped.
 */
package org.gardetra.rc

import androidx.compose.runtime.GapComposer
import org.gardetra.rc.ui.Button
import org.gardetra.rc.ui.ButtonKind

class PilotScreenLambda0(val onClick: () -> Unit, val classId: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // shouldExecute gets bit 0 of changed and whether the low two bits differ from 2;
                // for example, changed = 2 passes (0, false). When it returns false the whole
                // group is skipped instead of recomposed.
                if (composer.shouldExecute((changed and 1), (changed and 3) != 2)) {
                    Button("Back", onClick, null, ButtonKind.Ghost, null, composer, 3078, 20)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 1), (changed and 3) != 2)) {
                    Button("Settings", onClick, null, ButtonKind.Ghost, null, composer, 3078, 20)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
