/*
 * Renders one lazy-grid cell per pilot as a user-icon tile; choosing it passes that same Pilot
 * object to the callback.
 */
package org.gardetra.rc

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import org.gardetra.rc.ui.CarbonIcons

/** Grid cell for one pilot, showing the pilot's name. */
internal class PilotListTileItem(private val items: List<Pilot>,
                                 private val onChoose: (Pilot) -> Unit) :
        @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws IndexOutOfBoundsException when index falls outside items.
        val pilot = items[index]
        Tile(pilot.name, null, CarbonIcons.User) { onChoose(pilot) }
    }
}
