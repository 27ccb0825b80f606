/*
 * Zero-argument callback that reads four untyped slots and a classId from one constructor. With 0,
 * it commits a pilot choice and resets the picker. With 1, it updates the bounds of a float
 * animation inside an infinite transition. Any other value pushes a new dismiss callback, dialog
 * properties and layout direction into a DialogWrapper.
 */
package org.gardetra.rc

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.ArcSplineKt
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition.TransitionAnimationState
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWrapper

class PilotScreenLambda11 : () -> Any? {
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
            0 -> {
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

            1 -> {
                val from = first as Float
                val state = second as TransitionAnimationState<Float, AnimationVector1D>
                val to = third as Float
                val spec = fourth as InfiniteRepeatableSpec<Float>
                // Rebuild the animation only when its bounds change.
                if (!from.equals(state.initialValue) || !to.equals(state.targetValue)) {
                    // equals on boxed Float treats 0f and -0f as different and NaN as equal to
                    // NaN. For example, from 0f with an initial value of 0f and an unchanged
                    // target leaves the animation as it is.
                    state.initialValue = from
                    state.targetValue = to
                    state.animation = TargetBasedAnimation(spec, ArcSplineKt.FloatToVector, from, to, null)
                    // These flags mark the transition as needing a refresh and make the per-frame
                    // driver take a fresh offset, so the new animation starts from this frame at
                    // the new from value.
                    state.`this$0`.refreshChildNeeded = true
                    state.isFinished = false
                    state.startOnTheNextFrame = true
                }
                return Unit
            }

            else -> {
                (first as DialogWrapper).updateParameters(
                    second as (() -> Unit),
                    third as DialogProperties,
                    fourth as LayoutDirection
                )
                return Unit
            }

        }

    }
}
