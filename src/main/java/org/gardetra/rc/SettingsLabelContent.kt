/*
 * Keeps a label's text and modifier and draws them with Label when Content runs.
 */
package org.gardetra.rc

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class SettingsLabelContent(private val text: String, private val modifier: Modifier) {
    @Composable
    fun Content() {
        Label(text, modifier)
    }
}
