/*
 * Keeps text and a highlight flag, drawing them with Text on Content.
 */
package org.gardetra.rc

import androidx.compose.runtime.Composable

class SettingsTextContent(private val text: String, private val highlighted: Boolean) {
    @Composable
    fun Content() {
        Text(text, highlighted)
    }
}
