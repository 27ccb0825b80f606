/*
 * Captures a modifier and, on invoke, draws SuccessIcon for id 0, a Box for id 1 and ErrorIcon for
 * any other id. Each call gets Updater.updateChangedFlags(1) as its changed flags, and every call
 * uses the same stored modifier.
 */
package org.gardetra.rc.ui

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class IconsLambda3(
    val modifier: Modifier,
    updateChangedFlags: Int,
    val id: Byte
) : (GapComposer, Int) -> Unit {
    override fun invoke(
        p0: GapComposer,
        p1: Int
    ) {
        when (id) {
            0.toByte() -> successIcon(p0)
            1.toByte() -> box(p0)
            else -> errorIcon(p0)
        }
    }

    private fun successIcon(composer: GapComposer) {
        SuccessIcon(modifier, composer, Updater.updateChangedFlags(1))
    }

    private fun box(composer: GapComposer) {
        BoxKt.Box(modifier, composer, Updater.updateChangedFlags(1))
    }

    private fun errorIcon(composer: GapComposer) {
        ErrorIcon(modifier, composer, Updater.updateChangedFlags(1))
    }
}
