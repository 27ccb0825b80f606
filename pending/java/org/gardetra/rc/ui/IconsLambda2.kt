/*
 * Captures the arguments of one Icon_N8B1yIo call so it can be replayed on invoke, with bit 0
 * added to the stored changed flags.
 */
package org.gardetra.rc.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class IconsLambda2(
    val imageVector: ImageVector,
    val color: Long,
    val modifier: Modifier,
    val size: Float,
    val updateChangedFlags: Int,
    defaults: Int
) : (GapComposer, Int) -> Unit {
    /**
     * Narrowed to a Byte, so only its low eight bits reach the call.
     */
    val defaults: Byte = defaults.toByte()

    override fun invoke(p0: GapComposer, p1: Int) {
        val flags = Updater.updateChangedFlags(updateChangedFlags or 1)
        Icon_N8B1yIo(imageVector, color, modifier, size, p0, flags, defaults.toInt())
    }
}
