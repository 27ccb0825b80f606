/*
 * Holds a modifier and flag values, and on invoke recomposes WarningIcon with them, passing the
 * stored flags with bit 0 set through Updater.updateChangedFlags.
 */
package org.gardetra.rc.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class IconsLambda0(
    val modifier: Modifier,
    updateChangedFlags: Int,
    i: Int
) : (GapComposer, Int) -> Unit {
    val updateChangedFlags: Byte = updateChangedFlags.toByte()
    val i: Boolean = i != 0

    override fun invoke(
        p0: GapComposer,
        p1: Int
    ) {
        val flags = Updater.updateChangedFlags(updateChangedFlags.toInt() or 1)
        WarningIcon(modifier, p0, flags, if (i) 1 else 0)
    }
}
