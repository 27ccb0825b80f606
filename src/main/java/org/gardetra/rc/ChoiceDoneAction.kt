/*
 * Zero-argument callback that reads four untyped slots and a classId from one constructor. It
 * commits a pilot choice and resets the picker.
 */
package org.gardetra.rc

import androidx.compose.runtime.MutableState

class ChoiceDoneAction : () -> Any? {
    val classId: Byte

    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, classId: Byte) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }


    override fun invoke(): Any? {
        when (classId.toInt()) {
            else -> {
                val onChoice = first as ((Choice?) -> Unit)
                val choice = second as Choice?
                val choiceState = third as MutableState<Choice?>
                val stepState = fourth as MutableState<Step>
                // The stored choice is passed out first, and then the local choice is cleared and
                // the flow returns to Step.First.
                onChoice(choice)
                choiceState.value = null
                stepState.value = Step.First
                return Unit
            }

        }

    }
}
