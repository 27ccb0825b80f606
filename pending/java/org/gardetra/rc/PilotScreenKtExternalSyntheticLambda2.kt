/*
 * Runs one of fifteen actions on a single captured MutableState, chosen by the id. Some actions
 * write a fixed step, boolean or settings tab and return Unit. Others read the value and return
 * it, cast or used to build interval content.
 */
package org.gardetra.rc

import androidx.compose.foundation.internal.throwIllegalStateExceptionForNullCheck
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/** Several merged lambdas over one captured state; [classId] selects which body runs. */
class PilotScreenKtExternalSyntheticLambda2(
    @JvmField val state: MutableState<Any?>?,
    @JvmField val classId: Byte,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (this.classId.toInt()) {
            // Every branch except 4 dereferences state with !!, so a null state throws
            // NullPointerException there.
            0 -> {
                this.state!!.value = Step.Pilots
                Unit
            }

            1 -> {
                // Reads the current value as the content function and builds a new interval
                // content object on each call.
                LazyListIntervalContent(this.state!!.value as Function1<Any, Unit>)
            }

            2 -> {
                LazyGridIntervalContent(this.state!!.value as Function1<Any, Unit>)
            }

            3 -> {
                (this.state!!.value as Function0<LazyLayoutItemProvider>).invoke()
            }

            4 -> {
                // Only branch that tolerates a null state; it returns null for that as well as for
                // a null value.
                if (this.state != null) {
                    this.state.value as List<*>?
                } else {
                    null
                }
            }

            5 -> {
                this.state!!.value as Boolean
            }

            6 -> {
                // Branches 6, 7 and 8 are identical: a non-null value is returned as
                // LayoutCoordinates, and a null one goes to throwIllegalStateExceptionForNullCheck
                // with the message shown.
                this.state!!.value as LayoutCoordinates?
                    ?: throwIllegalStateExceptionForNullCheck("Required value was null.")
            }

            7 -> {
                this.state!!.value as LayoutCoordinates?
                    ?: throwIllegalStateExceptionForNullCheck("Required value was null.")
            }

            8 -> {
                this.state!!.value as LayoutCoordinates?
                    ?: throwIllegalStateExceptionForNullCheck("Required value was null.")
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
