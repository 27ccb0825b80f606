/*
 * Zero-argument callback: a true flag moves the step state to Step.Group and a false flag calls
 * the stored onSelect.
 */
package org.gardetra.rc

import androidx.compose.runtime.MutableState

class GroupStepAction(
    val flag: Boolean,
    val first: Any?,
    val second: Any?,
    val classId: Byte
) : () -> Any? {
    override fun invoke(): Any? {
        when (classId.toInt()) {
            else -> {
                val isFirst = flag
                val onSelect = first as (() -> Unit)
                val stepState = second as MutableState<Step>
                if (isFirst) {
                    stepState.value = Step.Group
                } else {
                    onSelect()
                }
                return Unit
            }

        }
    }
}
