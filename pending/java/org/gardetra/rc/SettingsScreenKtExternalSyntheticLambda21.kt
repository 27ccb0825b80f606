/*
 * Runs one of three bodies, chosen by `$r8$classId`, over four captured fields. Case 0 draws the
 * current-network row of a network approval list, and case 1 draws a single context-menu item
 * after checking its label. The default case builds a text-field cursor modifier and returns
 * either a drawWithContent modifier or the empty Modifier. Remembered slots are checked against
 * the Composer.Companion Empty sentinel, and each branch closes the replace groups it opens.
 */
package org.gardetra.rc

import android.content.Context
import androidx.compose.foundation.`FocusableNode$onFocusStateChange$1`
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuPopupPositionProviderKt
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.internal.InlineClassHelperKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.ValidatingOffsetMapping
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.LaunchedEffectImpl
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.LazyWindowInfo
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import org.gardetra.rc.ui.IconsKt

// Shared lambda class; $r8$classId selects which body invoke runs.
class `SettingsScreenKt$$ExternalSyntheticLambda21`(
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?,
    @JvmField val `f$2`: Any?,
    @JvmField val `f$3`: Any?,
    @JvmField val `$r8$classId`: Byte,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Context-menu item constructor: the arguments map to `f$0` through `f$3` in order with id 1,
     * matching the casts in case 1.
     */
    constructor(
        labelProvider: Function2<*, *, *>,
        scope: ContextMenuScope,
        iconContent: Function3<*, *, *, *>,
        onClick: Function0<*>,
    ) : this(labelProvider, scope, iconContent, onClick, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val classId = `$r8$classId`
        val unit = Unit
        val trueFlag = true
        val captured3 = `f$3`
        val captured2 = `f$2`
        val captured1 = `f$1`
        val captured0 = `f$0`
        when (classId.toInt()) {
            0 -> {
                val currentNetwork = captured0 as String?
                val approvedNetworks = captured1 as Set<*>
                val context = captured2 as Context
                val networkAction = captured3 as Function1<Any?, Any?>
                val instance = p1 as ColumnScopeInstance
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                if (composer.shouldExecute(1 and intValue, (intValue and 0x11) != 16)) {
                    // There are three outcomes, each in its own replace group. With no current
                    // network, a placeholder row gets a trailing lambda built on context. A
                    // network already in approvedNetworks gets a fixed trailing composable. Any
                    // other network gets a lambda capturing networkAction and its name. For
                    // example, current "A" with approved {"A"} takes the middle branch.
                    if (currentNetwork == null) {
                        composer.startReplaceGroup(1735793686)
                        IconsKt.ListRow("Connect to Wi-Fi to approve a network", true,
                            Expect_jvmKt.rememberComposableLambda(1601919229,
                                `PilotScreenKt$$ExternalSyntheticLambda26`(context, 8.toByte()), composer),
                            composer, 438, 0)
                        composer.end(false)
                    } else if (approvedNetworks.contains(currentNetwork)) {
                        composer.startReplaceGroup(1735806297)
                        IconsKt.ListRow(currentNetwork, false, Serial.`lambda$1188192614`, composer, 384, 2)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1735817130)
                        IconsKt.ListRow(currentNetwork, false,
                            Expect_jvmKt.rememberComposableLambda(1334810630,
                                `SettingsScreenKt$$ExternalSyntheticLambda27`(networkAction, currentNetwork), composer),
                            composer, 384, 2)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val labelProvider = captured0 as Function2<Any?, Any?, Any?>
                val scope = captured1 as ContextMenuScope
                val iconContent = captured2 as Function3<Any?, Any?, Any?, Any?>
                val onClick = captured3 as Function0<Any?>
                val colors = p1 as ContextMenuColors
                val composer = p2 as GapComposer
                var intValue = p3 as Int
                // If bits 1 and 2 are both clear, the composer checks colors and ORs in 4 when
                // changed(colors) is true, or 2 otherwise. For example, p3 = 0 with changed colors
                // becomes 4.
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.changed(colors)) 4 else 2
                }
                // Only bits 0, 1 and 4 equal exactly 18 make the second argument false. Flags of
                // 18 give (0, false), and flags of 4 give (0, true).
                if (composer.shouldExecute(intValue and 1, if ((intValue and 0x13) == 18) false else trueFlag)) {
                    // The label comes from calling labelProvider with the composer. A blank label,
                    // meaning empty or whitespace only, throws IllegalStateException before the
                    // item is drawn.
                    val label = labelProvider.invoke(composer, 0) as String
                    if (label.isBlank()) {
                        InlineClassHelperKt.throwIllegalStateException("Label must not be blank")
                    }
                    val enabled = true
                    // Shifting left by 9 and masking with 0x1c00 moves bits 1–3 into bits 10–12
                    // for the item call. For example, 4 becomes 2048.
                    val flags = intValue shl 9 and 0x1c00
                    ContextMenuPopupPositionProviderKt.`_lambda$_1571120048`.invoke(label, enabled, colors, iconContent,
                        onClick, composer, flags)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val color = captured0 as SolidColor
                val state = captured1 as LegacyTextFieldState
                val value = captured2 as TextFieldValue
                val selection = value.selection
                val mapping = captured3 as ValidatingOffsetMapping
                val modifier = p1 as Modifier
                val composer = p2 as GapComposer
                // The CursorAnimationState is recreated whenever LocalCursorBlinkEnabled changes,
                // so a blink setting change replaces the remembered state.
                composer.startReplaceGroup(-84507373)
                val blinkEnabled = composer.consume(CompositionLocalsKt.LocalCursorBlinkEnabled) as Boolean
                val changed = composer.changed(blinkEnabled)
                var cursorValue = composer.rememberedValue()
                val policy: NeverEqualPolicy = `Composer$Companion`.Empty
                if (changed || cursorValue === policy) {
                    cursorValue = CursorAnimationState(blinkEnabled)
                    composer.updateRememberedValue(cursorValue)
                }
                val cursorState = cursorValue as CursorAnimationState
                // hasColor is false only when color.value equals 16L. It is the last of the four
                // conditions checked below.
                val hasColor = if (color.value == 16L) false else trueFlag
                val cursorModifier: Modifier
                // A cursor is drawn only with a focused window, a focused field, a collapsed
                // selection and hasColor. Otherwise an empty replace group keeps the group
                // structure the same, and Modifier.Companion is returned.
                if ((composer.consume(CompositionLocalsKt.LocalWindowInfo) as WindowInfo as LazyWindowInfo)
                        .isWindowFocused() && state.getHasFocus() && TextRange.getCollapsed_impl(selection) && hasColor) {
                    composer.startReplaceGroup(-707487962)
                    val annotatedString = value.annotatedString
                    val range = TextRange(selection)
                    val changedInstance = composer.changedInstance(cursorState)
                    var blinkValue = composer.rememberedValue()
                    // The blink coroutine body is remembered per cursorState. The
                    // LaunchedEffectImpl holding it is recreated when the text or the selection
                    // range changes, which restarts that coroutine after edits or caret moves.
                    if (changedInstance || blinkValue === policy) {
                        blinkValue = `FocusableNode$onFocusStateChange$1`(cursorState, null, 5.toByte())
                        composer.updateRememberedValue(blinkValue)
                    }
                    val function = blinkValue as Function2<Any?, Any?, Any?>
                    val applyCoroutineContext = composer.applyCoroutineContext
                    val invalid = composer.changed(annotatedString) or composer.changed(range)
                    var effectValue = composer.rememberedValue()
                    if (invalid || effectValue === policy) {
                        effectValue = LaunchedEffectImpl(applyCoroutineContext, function)
                        composer.updateRememberedValue(effectValue)
                    }
                    val impl = effectValue as LaunchedEffectImpl
                    val drawInvalid = composer.changedInstance(cursorState) or composer.changedInstance(mapping) or
                        composer.changed(value) or composer.changedInstance(state) or composer.changed(color)
                    var drawValue = composer.rememberedValue()
                    // The draw lambda is rebuilt if any of cursorState, mapping, value, state or
                    // color changes, so the cursor is drawn from the current text, offsets and
                    // color.
                    if (drawInvalid || drawValue === policy) {
                        val lambda = `PilotScreenKt$$ExternalSyntheticLambda15`(cursorState,
                            mapping, value, state, color, 2.toByte())
                        composer.updateRememberedValue(lambda)
                        drawValue = lambda
                    }
                    cursorModifier = ClipKt.drawWithContent(modifier, drawValue as Function1<Any?, Any?>)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-705473241)
                    composer.end(false)
                    cursorModifier = `Modifier$Companion`.`$$INSTANCE`
                }
                // Closes the outer group opened at the start of this branch. The inner group was
                // already closed in whichever branch ran.
                composer.end(false)
                return cursorModifier
            }
        }
    }
}
