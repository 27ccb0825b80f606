/*
 * One-argument callback that keeps four untyped slots and a classId, and casts the slots back in
 * invoke according to classId. Each typed constructor stores its arguments in the slot order its
 * branch reads. The general constructor serves the other cases. The branches do these jobs: 0
 * applies a pilot selection, 1 drives an infinite transition each frame, 2 and 3 turn an animated
 * value into scroll deltas, 4 records sizes of prefetched grid items, 5 opens a text input
 * session, and any other value stores an upload-over choice.
 */
package org.gardetra.rc

import android.content.SharedPreferences
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.ArcSplineKt
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.InfiniteTransition.TransitionAnimationState
import androidx.compose.foundation.gestures.DraggableKt
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.grid.LazyGridMeasureResult
import androidx.compose.foundation.lazy.layout.PrefetchHandleProvider.HandleAndRequestImpl
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession
import io.sentry.SentryEnvelope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class PilotScreenLambda10 : (Any?) -> Any? {
    /**
     * Values 0 to 5 pick a matching branch in invoke, and any other value falls through to the
     * upload-over branch, which is why the first constructor uses 6.
     */
    val classId: Byte

    /**
     * What each slot means depends on classId. A branch casts its slots without checking, so
     * values stored in the wrong order cause a ClassCastException when invoke runs.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(
        envelope: SentryEnvelope,
        onOpSelected: () -> Unit,
        opSelected: MutableState<SyncSettings.UploadOver>,
        approvedWifiOnce: MutableState<Boolean>,
    ) {
        classId = 6
        first = envelope
        second = onOpSelected
        fourth = opSelected
        third = approvedWifiOnce
    }

    constructor(
        progress: MutableState<State<Long?>?>,
        transition: InfiniteTransition,
        previousDurationScaleFactor: Ref.FloatRef,
        scope: CoroutineScope,
    ) {
        classId = 1
        first = transition
        second = previousDurationScaleFactor
        third = scope
        fourth = progress
    }

    /**
     * Used for the branches that have no typed constructor. The caller must pass values in the
     * slot order that the branch casts them back in.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, classId: Byte) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor(
        sizePerItem: ArrayList<Int>?,
        wrongIndexCount: Ref.IntRef,
        items: List<*>,
        index: Int,
        measureResult: LazyGridMeasureResult,
    ) {
        classId = 4
        first = sizePerItem
        second = wrongIndexCount
        third = items
        fourth = measureResult
    }

    override fun invoke(p1: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val onChoice = first as ((Choice?) -> Unit)
                val list = second as PilotList
                val choice = third as Choice?
                val stepState = fourth as MutableState<Step>
                val pilot = p1 as Pilot?
                val firstStep = Step.First
                // A null pilot clears the choice and returns the flow to Step.First.
                if (pilot == null) {
                    onChoice(null)
                    stepState.value = firstStep
                } else {
                    // The previous group id is kept only when the earlier choice was for this same
                    // pilot, so switching pilots never carries over another pilot's group.
                    val pre = choice?.takeIf { it.pilot.id == pilot.id }
                    val gid = pre?.groupId
                    onChoice(list.choiceFor(pilot, gid))
                    // Step.Group is used only when groups plus otherGroups hold more than one
                    // entry. For example, one group and one other group make 2 and give
                    // Step.Group, while a single entry in total gives Step.First.
                    stepState.value =
                        if (pilot.groups.plus(pilot.otherGroups).size > 1) Step.Group else firstStep
                }
                return Unit
            }

            1 -> {
                val transition = first as InfiniteTransition
                val previousDurationScaleFactor = second as Ref.FloatRef
                val scope = third as CoroutineScope
                val progressState = fourth as MutableState<State<Long?>?>
                val frameTime = p1 as Long
                val progress = progressState.value
                // When the progress state holds a State, its Long value replaces the frame time as
                // the play clock.
                val playTime = if (progress != null) (progress.value as Number).toLong() else frameTime
                val animations = transition._animations
                // Restart every animation on the first frame or after the duration scale changed.
                if (
                    transition.startTimeNanos == Long.MIN_VALUE
                    ||
                    previousDurationScaleFactor.element != ArcSplineKt.getDurationScale(scope.coroutineContext)
                ) {
                    // Setting the start to this frame and flagging every animation makes each one
                    // record a fresh time offset on the pass below.
                    transition.startTimeNanos = frameTime
                    animations.forEach { anim ->
                        anim.startOnTheNextFrame = true
                    }
                    // The scale is stored so that the next frame restarts only if the scale
                    // changes again.
                    previousDurationScaleFactor.element =
                        ArcSplineKt.getDurationScale(scope.coroutineContext)
                }

                val durationScale = previousDurationScaleFactor.element
                // A zero duration scale jumps every animation to its target.
                if (durationScale == 0f) {
                    animations.forEach {
                        val anim = it as TransitionAnimationState<Any?, AnimationVector>
                        anim.value = anim.animation.mutableTargetValue
                        anim.startOnTheNextFrame = true
                    }
                } else {
                    // Elapsed time is divided by the scale. For example, 200 ms elapsed at scale 2
                    // becomes 100 ms of animation time.
                    val playTimeNanos = ((playTime - transition.startTimeNanos) / durationScale).toLong()
                    var allFinished = true
                    animations.forEach {
                        val anim = it as TransitionAnimationState<Any?, AnimationVector>
                        var finished = anim.isFinished
                        if (!finished) {
                            anim.`this$0`.refreshChildNeeded = false
                            if (anim.startOnTheNextFrame) {
                                anim.startOnTheNextFrame = false
                                // The offset is taken when the animation starts, so an animation
                                // that starts or restarts partway through measures its time from
                                // this frame and not from the transition start.
                                anim.playTimeNanosOffset = playTimeNanos
                            }
                            val animPlayTime = playTimeNanos - anim.playTimeNanosOffset
                            anim.value = anim.animation.getValueFromNanos(animPlayTime)
                            finished = anim.animation.isFinishedFromNanos(animPlayTime)
                            anim.isFinished = finished
                        }
                        if (!finished) {
                            allFinished = false
                        }
                    }
                    // The transition stays running while at least one animation is unfinished.
                    transition.isRunning = !allFinished
                }
                return Unit
            }

            2 -> {
                val previousValue = first as Ref.FloatRef
                val scrollScope = second as ScrollScope
                val velocity = third as Ref.FloatRef
                val scope = p1 as AnimationScope<Float, AnimationVector1D>
                // previousValue holds the last animated value already turned into scroll, so the
                // delta covers only the movement since the previous frame.
                val delta = scope.value - previousValue.element
                val consumed = scrollScope.scrollBy(delta)
                previousValue.element = scope.value
                // velocity follows the animation's current velocity, converted from its vector
                // form back to a Float.
                velocity.element = scope.typeConverter.convertFromVector(scope.velocityVector)
                // More than half a unit left unconsumed means the scroll could not follow. For
                // example, delta 10 with 9 consumed leaves 1, which is above 0.5, so the animation
                // is cancelled.
                if (Math.abs(delta - consumed) > 0.5f) {
                    scope.isRunning = false
                    scope.onCancel()
                }
                return Unit
            }

            3 -> {
                val previousValue = first as Ref.FloatRef
                val scrollingLogic = second as MouseWheelScrollingLogic
                val nestedScope = third as NestedScrollScope
                val shouldCancel = fourth as ((Float) -> Boolean)
                val scope = p1 as AnimationScope<Float, AnimationVector1D>
                val delta = scope.value - previousValue.element
                // A low delta is not dispatched and previousValue is not advanced, so it builds up
                // into the next frame's delta.
                if (!DraggableKt.isLowScrollingDelta(delta)) {
                    val leftDelta = delta - scrollingLogic.dispatchMouseWheelScroll(nestedScope, delta)
                    // A delta that nested scrolling could not mostly consume stops the animation
                    // right away.
                    if (!DraggableKt.isLowScrollingDelta(leftDelta)) {
                        scope.isRunning = false
                        scope.onCancel()
                        return Unit
                    }
                    previousValue.element = previousValue.element + delta
                }
                // shouldCancel sees the accumulated value on every frame, including frames whose
                // delta was too small to dispatch.
                if (shouldCancel(previousValue.element)) {
                    scope.isRunning = false
                    scope.onCancel()
                }
                return Unit
            }

            4 -> {
                val sizePerItem = first as MutableList<Int>?
                val wrongIndexCount = second as Ref.IntRef
                val items = third as List<*>
                val measureResult = fourth as LazyGridMeasureResult
                with(p1 as HandleAndRequestImpl) {
                    // Sum of the main-axis sizes of the precomposed placeables.
                    var size = 0
                    // The main-axis size is height for a vertical grid and width otherwise. A
                    // missing handle counts zero placeables, so 0 is appended for it.
                    repeat(precomposeHandle?.placeablesCount ?: 0) {
                        size += if (measureResult.orientation == Orientation.Vertical) {
                            precomposeHandle?.getSize(it)?.height ?: 0
                        } else {
                            precomposeHandle?.getSize(it)?.width ?: 0
                        }
                    }
                    // Sizes are recorded only when a list was supplied.
                    sizePerItem?.add(size)

                    // The counter goes up on each call until it equals items.size and then stays
                    // there. With 3 items, successive calls leave it at 1, 2, 3, 3.
                    if (wrongIndexCount.element != items.size) wrongIndexCount.element++
                }
                return Unit
            }

            5 -> {
                val state = first as LegacyTextFieldState
                val manager = second as TextInputService
                val value = third as TextFieldValue
                val imeOptions = fourth as ImeOptions
                val scope = p1 as DisposableEffectScope
                // An input session starts only while the field has focus. Otherwise the effect
                // does nothing but register its dispose handler.
                if (state.hasFocus) {
                    val processor = state.processor
                    val onValueChange = state.onValueChange
                    val onImeActionPerformed = state.onImeActionPerformed
                    val textFieldInputSession = Ref.ObjectRef<TextInputSession>()
                    // The edit-command callback gets the ObjectRef while it is still empty. The
                    // ref is filled a few steps later, once the session exists, so later edit
                    // commands can reach it.
                    val onEditCommand = PilotScreenLambda4(processor, onValueChange, textFieldInputSession, 6.toByte())
                    val platformTextInputService = manager.platformTextInputService
                    platformTextInputService.startInput(value, imeOptions, onEditCommand, onImeActionPerformed)
                    val inputSession = TextInputSession(manager, platformTextInputService)
                    // Marks the new session as the current one for the input service.
                    manager._currentInputSession.set(inputSession)
                    textFieldInputSession.element = inputSession
                    state.inputSession = inputSession
                }
                // The dispose handler is empty, so disposing this effect does not stop the
                // session.
                return scope.onDispose {}
            }

            else -> {
                val envelope = first as SentryEnvelope
                val onOpSelected = second as (() -> Unit)
                val approvedWifiOnce = third as MutableState<Boolean>
                val opSelected = fourth as MutableState<SyncSettings.UploadOver>
                val over = p1 as SyncSettings.UploadOver
                opSelected.value = over
                (envelope.items as SharedPreferences).edit().putString("upload_over", over.name).apply()
                onOpSelected()
                // Only ApprovedWifi sets approvedWifiOnce. Other choices leave it unchanged and
                // never reset it.
                if (over == SyncSettings.UploadOver.ApprovedWifi) {
                    approvedWifiOnce.value = true
                }
                return Unit
            }

        }
    }

}
