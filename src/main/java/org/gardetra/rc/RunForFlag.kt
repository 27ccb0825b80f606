/*
 * A small helper that runs a callback depending on a Boolean flag.
 */
package org.gardetra.rc

// Mode 0 runs the action when the flag is off, mode 1 when it is on.
fun runForFlag(mode: Int, flag: Boolean, action: () -> Unit) {
    when (mode) {
        0 -> if (!flag) action()
        1 -> if (flag) action()
    }
}
