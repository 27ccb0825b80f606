/*
 * A no-argument callback that passes its stored name to onAction when invoked, whatever its mode.
 */
package org.gardetra.rc

class NameAction(private val onAction: (String) -> Unit, private val name: String, private val mode: Byte) : () -> Unit {
    override operator fun invoke() {
        when (mode.toInt()) {
            0 -> onAction(name)
            else -> onAction(name)
        }
    }
}
