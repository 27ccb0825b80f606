/*
 * Runs one of six bodies, chosen by `$r8$classId`, over the captured `f$0` and `f$1` and the three
 * call arguments. Cases 0, 1 and the default draw list rows or a context menu inside a column and
 * return Unit. Cases 2 and 3 build and return a Modifier: a pointer-input handler, and an animated
 * offset provider passed to a modifier factory. Case 4 resolves a typeface for a SpanStyle and
 * sets it as a span. The composable cases keep their objects in remembered slots and treat the
 * Composer.Companion Empty sentinel as a slot never written, so the slots must be read in the same
 * order on every composition.
 */
package org.gardetra.rc

import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.`SuspendAnimationKt$$ExternalSyntheticLambda1`
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.text.`TextFieldPointerModifier_commonKt$$ExternalSyntheticLambda1`
import androidx.compose.foundation.text.`TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`
import androidx.compose.foundation.text.selection.SelectionMagnifierKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.`Recomposer$$ExternalSyntheticLambda4`
import androidx.compose.runtime.SnapshotStateKt__DerivedStateKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt
import androidx.compose.ui.text.AndroidParagraphIntrinsics
import androidx.compose.ui.text.`AndroidParagraphIntrinsics$$ExternalSyntheticLambda0`
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.android.style.TypefaceSpan
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.`TypefaceResult$Immutable`
import io.sentry.CombinedScopeView
import io.sentry.RequestDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.internal.`ChannelFlow$collect$2`
import org.gardetra.rc.ui.IconsKt

// Shared lambda class; $r8$classId selects which body invoke runs.
class `SettingsScreenKt$$ExternalSyntheticLambda20`(
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?,
    @JvmField val `$r8$classId`: Byte,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Context-menu constructor: it stores colors as `f$0` and function as `f$1` with id 1, so the
     * argument order is reversed relative to the fields, and case 1 reads them back in that
     * layout.
     */
    constructor(function: Function1<*, *>, colors: ContextMenuColors) : this(colors, function, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val classId = `$r8$classId`
        // rememberedValue() is compared by identity against this sentinel to detect an empty slot,
        // and only then is a fresh object created and stored.
        val policy: NeverEqualPolicy = `Composer$Companion`.Empty
        val unit = Unit
        val captured1 = `f$1`
        val captured0 = `f$0`
        val defaultFlag = false
        when (classId.toInt()) {
            0 -> {
                val approvedNetworks = captured0 as Set<String>
                val networkAction = captured1 as Function1<Any?, Any?>
                val instance = p1 as ColumnScopeInstance
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                // p3 carries flags. Bit 0 goes to shouldExecute as is, and the second argument is
                // true unless bits 0 and 4 together equal exactly 16. For example, p3 = 16 gives
                // (0, false) and p3 = 17 gives (1, true). When the result is false the body is
                // skipped with skipToGroupEnd.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // Both branches open a replace group so the single end(false) below closes
                    // whichever one ran. An empty set adds a placeholder row and a non-empty set
                    // adds nothing here.
                    if (approvedNetworks.isEmpty()) {
                        composer.startReplaceGroup(-844602995)
                        IconsKt.ListRow("No approved networks yet", true, null, composer, 54, 4)
                    } else {
                        composer.startReplaceGroup(-412838134)
                    }
                    composer.end(false)
                    // Adds one row per approved network in set iteration order, each with a
                    // trailing lambda that captures the network name and networkAction. For an
                    // empty set the loop adds nothing after the placeholder.
                    for (network in approvedNetworks) {
                        IconsKt.ListRow(network, false,
                            Expect_jvmKt.rememberComposableLambda(-1118721855,
                                `SettingsScreenKt$$ExternalSyntheticLambda27`(network, networkAction), composer), composer,
                            384, 2)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val function = captured1 as Function1<Any?, Any?>
                val colors = captured0 as ContextMenuColors
                val instance = p1 as ColumnScopeInstance
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // The ContextMenuScope is created once for this slot and reused on every
                    // recomposition.
                    var scopeValue = composer.rememberedValue()
                    if (scopeValue === policy) {
                        scopeValue = ContextMenuScope()
                        composer.updateRememberedValue(scopeValue)
                    }
                    val scope = scopeValue as ContextMenuScope
                    // Clearing is required because the scope is remembered: without it each
                    // recomposition would append the same items again when function repopulates
                    // the list.
                    scope.composables.clear()
                    function.invoke(scope)
                    scope.`Content$foundation`(colors, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val lambda = captured0 as `TextFieldPointerModifier_commonKt$$ExternalSyntheticLambda1`
                val impl = captured1 as MutableInteractionSourceImpl
                val modifier = p1 as Modifier
                val composer = p2 as GapComposer
                // Four remembered slots, read in a fixed order, hold the composition coroutine
                // scope, a MutableState that starts at null, the disposal callback and the pointer
                // handler.
                composer.startReplaceGroup(-102778667)
                var scopeValue = composer.rememberedValue()
                if (scopeValue === policy) {
                    scopeValue = Updater.createCompositionCoroutineScope(composer)
                    composer.updateRememberedValue(scopeValue)
                }
                val scope = scopeValue as CoroutineScope
                var stateValue = composer.rememberedValue()
                if (stateValue === policy) {
                    stateValue = Updater.`mutableStateOf$default`(null)
                    composer.updateRememberedValue(stateValue)
                }
                val state = stateValue as MutableState<*>
                // The lambda is wrapped in a State so the handler built below can read the newest
                // lambda through that holder.
                val updatedLambda = Updater.rememberUpdatedState(lambda, composer)
                val changed = composer.changed(impl)
                var disposeValue = composer.rememberedValue()
                // The disposal callback is rebuilt whenever impl changes. DisposableEffect is
                // keyed on impl, so a new interaction source disposes the old effect and runs the
                // new one.
                if (changed || disposeValue === policy) {
                    disposeValue = `Recomposer$$ExternalSyntheticLambda4`(state, impl, 20.toByte())
                    composer.updateRememberedValue(disposeValue)
                }
                Updater.DisposableEffect(impl, disposeValue as Function1<Any?, Any?>, composer)
                // The handler is rebuilt if the scope, the interaction source or the updated-state
                // holder changes. pointerInput is also keyed on impl, so a new source restarts
                // pointer input.
                val invalid = composer.changedInstance(scope) or composer.changed(impl) or composer.changed(updatedLambda)
                var handlerValue = composer.rememberedValue()
                if (invalid || handlerValue === policy) {
                    handlerValue = `TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`(scope, state, impl,
                        updatedLambda)
                    composer.updateRememberedValue(handlerValue)
                }
                val handler = handlerValue as PointerInputEventHandler
                val pointerModifier = SuspendingPointerInputFilterKt.pointerInput(`Modifier$Companion`.`$$INSTANCE`,
                    impl, handler)
                composer.end(false)
                return pointerModifier
            }
            3 -> {
                val function = captured0 as Function0<Any?>
                val modifierFactory = captured1 as Function1<Any?, Any?>
                val modifier = p1 as Modifier
                val composer = p2 as GapComposer
                // derivedStateOf(function) is remembered once. The Animatable is created from its
                // first value with SelectionMagnifierKt's converter, and an Offset built from
                // OffsetDisplacementThreshold is passed as its visibility threshold.
                composer.startReplaceGroup(759876635)
                var derivedValue = composer.rememberedValue()
                if (derivedValue === policy) {
                    derivedValue = SnapshotStateKt__DerivedStateKt.derivedStateOf(function)
                    composer.updateRememberedValue(derivedValue)
                }
                val state = derivedValue as State<*>
                var animatableValue = composer.rememberedValue()
                if (animatableValue === policy) {
                    val value = state.value as Offset
                    val packedValue = value.packedValue
                    val details: RequestDetails = SelectionMagnifierKt.UnspecifiedSafeOffsetVectorConverter
                    val threshold = SelectionMagnifierKt.OffsetDisplacementThreshold
                    val offset = Offset(threshold)
                    animatableValue = Animatable(value, details, offset, 8)
                    composer.updateRememberedValue(animatableValue)
                }
                val animatable = animatableValue as Animatable<*, *>
                val changedInstance = composer.changedInstance(animatable)
                var effectValue = composer.rememberedValue()
                if (changedInstance || effectValue === policy) {
                    // The collector coroutine captures both state and animatable, and it is
                    // rebuilt only when the animatable instance changes.
                    effectValue = `ChannelFlow$collect$2`(state, animatable, null, 9.toByte())
                    composer.updateRememberedValue(effectValue)
                }
                // Because the key is Unit, the effect launches once per entry into composition,
                // and a later replacement of effectValue does not restart it.
                Updater.LaunchedEffect(composer, unit, effectValue as Function2<Any?, Any?, Any?>)
                val internalState: AnimationState<*, *> = animatable.internalState
                val changed = composer.changed(internalState)
                var providerValue = composer.rememberedValue()
                if (changed || providerValue === policy) {
                    // The provider lambda reads from animatable.internalState and is rebuilt only
                    // when that object changes, so modifierFactory receives a stable function
                    // across recompositions.
                    providerValue = `SuspendAnimationKt$$ExternalSyntheticLambda1`(internalState, 2.toByte())
                    composer.updateRememberedValue(providerValue)
                }
                val magnifierModifier = modifierFactory.invoke(providerValue as Function0<Any?>) as Modifier
                composer.end(false)
                return magnifierModifier
            }
            4 -> {
                // Resolves the span's font through the paragraph's FontFamilyResolverImpl and
                // attaches a TypefaceSpan from start inclusive to end exclusive. A missing weight
                // defaults to FontWeight.Normal, and a missing style or synthesis falls back to
                // the fixed values below.
                val spannable = captured0 as Spannable
                val lambda = captured1 as `AndroidParagraphIntrinsics$$ExternalSyntheticLambda0`
                val style = p1 as SpanStyle
                val start = p2 as Int
                val end = p3 as Int
                val fontFamily = style.fontFamily
                val fontWeight = style.fontWeight
                val weight = if (fontWeight == null) FontWeight.Normal else fontWeight
                val fontStyle = style.fontStyle
                val styleValue = if (fontStyle != null) fontStyle.value else 0
                val fontSynthesis = style.fontSynthesis
                val synthesisValue = if (fontSynthesis != null) fontSynthesis.value else 65535
                val intrinsics = lambda.`f$0` as AndroidParagraphIntrinsics
                val result = (intrinsics.fontFamilyResolver as FontFamilyResolverImpl)
                    .`resolve_DPcqOEQ`(fontFamily, weight, styleValue, synthesisValue)
                val typeface: Typeface
                // An Immutable result supplies the typeface directly. Any other result is combined
                // with the current resolvedTypefaces into a CombinedScopeView, which replaces
                // intrinsics.resolvedTypefaces, and the typeface is read from its scope.
                if (result !is `TypefaceResult$Immutable`) {
                    val resolvedTypefaces = intrinsics.resolvedTypefaces
                    val combined = CombinedScopeView(result, resolvedTypefaces)
                    intrinsics.resolvedTypefaces = combined
                    val scope = combined.scope
                    typeface = scope as Typeface
                } else {
                    val value = (result as `TypefaceResult$Immutable`).value
                    typeface = value as Typeface
                }
                spannable.setSpan(TypefaceSpan(typeface, 0.toByte()), start, end, 33)
                return unit
            }
            else -> {
                // Draws one ordinary, non-placeholder row labelled with the captured string, whose
                // trailing lambda holds function. It uses the same skip rule as case 0.
                val label = captured0 as String
                val function = captured1 as Function0<Any?>
                val instance = p1 as ColumnScopeInstance
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, if ((intValue and 0x11) != 16) true else defaultFlag)) {
                    IconsKt.ListRow(label, false,
                        Expect_jvmKt.rememberComposableLambda(1658564299,
                            `PilotScreenKt$$ExternalSyntheticLambda26`(function, 9.toByte()), composer), composer,
                        384, 2)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
