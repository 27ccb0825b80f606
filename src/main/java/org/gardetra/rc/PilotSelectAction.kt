/*
 * Binds one pilot to the choose callback as a no-argument action.
 */
package org.gardetra.rc

internal class PilotSelectAction(private val onChoose: (Pilot) -> Unit, private val pilot: Pilot) :
        () -> Unit {
    override fun invoke() {
        onChoose(pilot)
    }
}
