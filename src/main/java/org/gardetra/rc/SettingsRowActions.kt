/*
 * Renders one action for a settings row, fixed at construction: a tertiary "Add" text button or a
 * trash-can icon button, both passing the row's name to the same callback.
 */
package org.gardetra.rc

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import org.gardetra.rc.ui.ButtonKind
import org.gardetra.rc.ui.CarbonIcons
import org.gardetra.rc.ui.Button
import org.gardetra.rc.ui.IconButton

class SettingsRowActions private constructor(private val mode: Byte, private val onAction: (String) -> Unit, private val name: String) {
    /**
     * Putting the callback first selects mode 0, the "Add" button.
     */
    constructor(onAction: (String) -> Unit, name: String) : this(0, onAction, name)
    /**
     * Putting the name first selects mode 1, so Content shows the remove icon.
     */
    constructor(name: String, onAction: (String) -> Unit) : this(1, onAction, name)

    @Composable
    fun RowScope.Content() {
        when (mode.toInt()) {
            0 -> Button(
                text = "Add",
                onClick = { onAction(name) },
                kind = ButtonKind.Tertiary,
            )
            else -> IconButton(
                icon = CarbonIcons.TrashCan,
                contentDescription = "Remove $name",
                onClick = { onAction(name) },
            )
        }
    }
}
