/*
 * Runs one of several actions on a single captured MutableState, chosen by the id. Each action
 * writes a fixed step, boolean or settings tab and returns Unit.
 */
package org.gardetra.rc

import androidx.compose.runtime.MutableState

/** Several merged lambdas over one captured state; [classId] selects which body runs. */
class StateSetAction(
    @JvmField val state: MutableState<Any?>?,
    @JvmField val classId: Byte,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (this.classId.toInt()) {
            // Every branch dereferences state with !!, so a null state throws
            // NullPointerException there.
            0 -> {
                this.state!!.value = Step.Pilots
                Unit
            }

            9 -> {
                this.state!!.value = Step.Groups
                Unit
            }

            10 -> {
                // Ids 10 and 13 both store true, while 11 and any id not listed store false.
                this.state!!.value = true
                Unit
            }

            11 -> {
                this.state!!.value = false
                Unit
            }

            12 -> {
                this.state!!.value = SettingsTab.Networks
                Unit
            }

            13 -> {
                this.state!!.value = true
                Unit
            }

            else -> {
                this.state!!.value = false
                Unit
            }
        }
}
