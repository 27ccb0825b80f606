/*
 * Holds either a modifier or a TextFieldSelectionManager plus an enabled flag, and on invoke calls
 * one of three composables chosen by id. The first constructor fixes id at 2, so it always reaches
 * selectionToolbar. The second takes id from the caller, where 0 gives InformationIcon and 1 gives
 * DefaultCursorHandle. Every call passes Updater.updateChangedFlags(1) as its changed flags.
 */
package org.gardetra.rc.ui

import androidx.compose.foundation.text.AndroidCursorHandle_androidKt
import androidx.compose.foundation.text.BasicTextKt
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class IconsLambda1 : (GapComposer, Int) -> Unit {
    val id: Byte
    val target: Any
    val enabled: Boolean

    constructor(manager: TextFieldSelectionManager, enabled: Boolean, changed: Int) {
        id = 2
        target = manager
        this.enabled = enabled
    }

    constructor(modifier: Modifier, updateChangedFlags: Int, i: Int, id: Byte) {
        this.id = id
        target = modifier
        enabled = i != 0
    }

    override fun invoke(
        p0: GapComposer,
        p1: Int
    ) {
        // enabled travels as 1 or 0 because the icon calls take an Int, and selectionToolbar turns
        // it back into a Boolean.
        val i = if (enabled) 1 else 0
        when (id) {
            0.toByte() -> informationIcon(p0, i)
            1.toByte() -> cursorHandle(p0, i)
            else -> selectionToolbar(p0, i)
        }
    }

    private fun informationIcon(composer: GapComposer, i: Int) {
        InformationIcon(target as Modifier, composer, Updater.updateChangedFlags(1), i)
    }

    private fun cursorHandle(composer: GapComposer, i: Int) {
        AndroidCursorHandle_androidKt.DefaultCursorHandle(
            target as Modifier, composer, Updater.updateChangedFlags(1),
            i
        )
    }

    private fun selectionToolbar(composer: GapComposer, i: Int) {
        BasicTextKt.SelectionToolbarAndHandles(
            target as TextFieldSelectionManager, i != 0, composer,
            Updater.updateChangedFlags(1)
        )
    }
}
