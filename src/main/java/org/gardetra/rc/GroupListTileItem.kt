/*
 * Renders one lazy-grid cell per group id: the name comes from the PilotList lookup, and choosing
 * the tile passes the id, not the group object, to the callback.
 */
package org.gardetra.rc

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import org.gardetra.rc.ui.CarbonIcons

/** Grid cell for one group id: the group's name (blank when the list doesn't know it). */
internal class GroupListTileItem(private val items: List<String>,
                                 private val list: PilotList,
                                 private val onChoose: (String) -> Unit) :
        @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws IndexOutOfBoundsException when index falls outside items.
        val id = items[index]
        val name = list.group(id)?.name ?: ""
        Tile(name, null, CarbonIcons.Enterprise) { onChoose(id) }
    }
}
