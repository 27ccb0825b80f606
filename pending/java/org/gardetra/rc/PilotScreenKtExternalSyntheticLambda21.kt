/*
 * Replays a ChoiceTiles call with the eight values captured at construction when the composer
 * recomposes it, taking the composer from p1 and ignoring p2.
 */
package org.gardetra.rc

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.vector.ImageVector

class PilotScreenKtExternalSyntheticLambda21(
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val selected: Boolean,
    @JvmField val icon: ImageVector?,
    @JvmField val onClick: Function0<Unit>?,
    @JvmField val contentDescription: String?,
    @JvmField val onLongClick: Function0<Unit>?,
    @JvmField val changed: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Unit {
        val composer = p1 as GapComposer
        // The stored changed value gets its lowest bit set before updateChangedFlags. The nullable
        // icon, callbacks and description are passed through unchanged, null included.
        val updateChangedFlags = Updater.updateChangedFlags(this.changed or 1)
        ChoiceTiles(
            this.title,
            this.subtitle,
            this.selected,
            this.icon,
            this.onClick,
            this.contentDescription,
            this.onLongClick,
            composer,
            updateChangedFlags,
        )
        return Unit
    }
}
