/*
 * Builds the Compose screens that pair a controller with a server, ask for access to the flight
 * logs, confirm an empty folder and report the state of the logs. `Pairing` holds the pairing
 * state and its callbacks and hands plain values to the stateless `PairingScreen`. Each screen
 * function first collects change flags for its arguments, skips its body when the flags show
 * nothing changed, and finally registers a restart block with Compose. The other functions are
 * helpers used around these screens: they save and load the sync status in shared preferences,
 * parse the pilot list JSON and server error bodies, build file keys and folder labels, check log
 * access and read the serial number.
 */
package org.gardetra.rc

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.provider.DocumentsContract

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.BasicTextKt
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.saveable.SaverKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusOwner
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope

import org.gardetra.rc.ui.ButtonKind
import org.gardetra.rc.ui.Colors
import org.gardetra.rc.ui.ComposableSingletonsLayoutLambda0
import org.gardetra.rc.ui.ControlsLambda11
import org.gardetra.rc.ui.IconsKt
import org.gardetra.rc.ui.LayoutLambda0
import org.gardetra.rc.ui.LayoutLambda1
import org.gardetra.rc.ui.NotificationKind
import org.gardetra.rc.ui.Type
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Two composable lambdas created once when the file loads, so every use gets the same instance and
 * Compose can treat it as unchanged.
 */
val lambda864458163 = ComposableLambdaImpl(864458163, false, ComposableSingletonsLayoutLambda0(2))

val lambda1188192614 = ComposableLambdaImpl(1188192614, false, ComposableSingletonsLayoutLambda0(3))

/**
 * Stateless pairing screen. When `group` is non-null it shows the paired result with Continue and
 * Unpair buttons; otherwise it shows the address field (only when `addressNeeded`), the code
 * field, any problem and the Pair button. The serial number is shown in both cases.
 */
@Suppress("UNCHECKED_CAST")
fun PairingScreen(form: PairingForm, addressNeeded: Boolean, group: String?, serial: String, unpairing: Boolean, onAddress: (String) -> Unit, onCode: (String) -> Unit, onPair: () -> Unit, onContinue: () -> Unit, onUnpair: () -> Unit, composer: GapComposer, i: Int) {
    // The restart group must be matched by the `endRestartGroup` call at the end, whichever branch
    // runs.
    composer.startRestartGroup(1302476846)
    // Changed-argument bits used to skip recomposition
    var i3: Int = if (i.and(6) == 0) {
        (if (composer.changed(form)) 4 else 2) or i
    } else {
        i
    }
    // Each further parameter has its own 3-bit slot: 4 shifted into the slot means changed and 2
    // means unchanged. A slot is only computed here when the caller left it zero, meaning the
    // caller did not already know the state.
    if (i.and(0x30) == 0) {
        i3 = i3 or (if (composer.changed(addressNeeded)) 32 else 16)
    }
    if (i.and(0x180) == 0) {
        i3 = i3 or (if (composer.changed(group)) 256 else 128)
    }
    if (i.and(0xc00) == 0) {
        i3 = i3 or (if (composer.changed(serial)) 2048 else 1024)
    }
    if (i.and(0x6000) == 0) {
        i3 = i3 or (if (composer.changed(unpairing)) 16384 else 8192)
    }
    if (i.and(0x30000) == 0) {
        i3 = i3 or (if (composer.changedInstance(onAddress)) 131072 else 65536)
    }
    if (i.and(0x180000) == 0) {
        i3 = i3 or (if (composer.changedInstance(onCode)) 1048576 else 524288)
    }
    if (i.and(0xc00000) == 0) {
        i3 = i3 or (if (composer.changedInstance(onPair)) 8388608 else 4194304)
    }
    if (i.and(0x6000000) == 0) {
        i3 = i3 or (if (composer.changedInstance(onContinue)) 67108864 else 33554432)
    }
    if (i.and(0x30000000) == 0) {
        i3 = i3 or (if (composer.changedInstance(onUnpair)) 536870912 else 0x10000000)
    }
    // The body runs when bit 0 forces it, or when the masked flags differ from the all-unchanged
    // pattern. If every argument reports "unchanged", the masked value equals 306783378 and the
    // previous output is reused.
    if (composer.shouldExecute(i3.and(1), (i3.and(0x12492493) != 306783378))) {
        // The focus owner is read from a composition local, so a change in it also counts as a
        // reason to rebuild the remembered lambdas below.
        val owner = composer.consume(CompositionLocalsKt.LocalFocusManager) as FocusOwner
        // onPair's slot equals 8388608 only when it was reported changed. In that case, or when
        // the focus owner differs, the pair-and-clear-focus action is rebuilt instead of reusing
        // the remembered one.
        val z = (i3.and(0x1c00000) == 8388608) or composer.changedInstance(owner)
        var o = composer.rememberedValue()
        val policy = Composer.Companion.Empty
        if (z || o === policy) {
            o = MainActivityLambda12(owner, onPair, 25)
            composer.updateRememberedValue(o)
        }
        val pairAndClearFocus = o as () -> Unit
        // Fills the whole screen with the background colour before any padding, so the padded
        // margin is painted too.
        val modifier = ImageKt.background_bw27NRU(SizeKt.FillWholeMaxSize, Colors.background, ColorKt.RectangleShape)
        val ownerChanged = composer.changedInstance(owner)
        var o1 = composer.rememberedValue()
        // The pointer handler depends only on the focus owner. It is rebuilt when the owner
        // changes or on first composition.
        if (ownerChanged || o1 === policy) {
            o1 = PairingScreenPairingScreen6(owner, 0)
            composer.updateRememberedValue(o1)
        }
        val handler = o1 as PointerInputEventHandler
        // The pointer input is attached outside the scroll and padding, so it covers the full
        // screen. Padding is 32 horizontally and 24 vertically.
        val modifier1 = SizeKt.padding_VpY3zN4(ImageKt.`verticalScroll$default`(SuspendingPointerInputFilterKt.pointerInput(modifier, Unit, handler), ImageKt.rememberScrollState(composer)), 32.0f, 24.0f)
        // Children of this column are spaced 16 apart.
        val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(16.0f, `Arrangement$$ExternalSyntheticLambda0`(0)), composer)
        val hashCode = composer.compositeKeyHashCode.hashCode()
        val compositionLocalScope = composer.currentCompositionLocalScope()
        val materializeModifier = AbsoluteAlignment.materializeModifier(composer, modifier1)
        // Opens the column's layout node: a new node is created while inserting, otherwise the
        // existing one is reused. The setters below then push the measure policy, locals, key hash
        // and modifier into it.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode()
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        Updater.set_impl(composer, columnMeasurePolicy, setMeasurePolicy)
        val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        Updater.set_impl(composer, compositionLocalScope, setResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        Updater.set_impl(composer, hashCode, setCompositeKeyHash)
        Updater.reconcile_impl(composer)
        val setModifier = ComposeUiNode.Companion.SetModifier
        Updater.set_impl(composer, materializeModifier, setModifier)
        val headingStyle = TextStyle.`copy_p1EtxEg$default`(Type.heading04, Colors.textPrimary, null, null, 16777214)
        var o2 = composer.rememberedValue()
        // The heading semantics lambda captures nothing, so it is remembered once and never
        // rebuilt.
        if (o2 === policy) {
            o2 = LayoutLambda0(1)
            composer.updateRememberedValue(o2)
        }
        val headingSemantics = o2 as (SemanticsPropertyReceiver) -> Unit
        val companion = Modifier.Companion
        BasicTextKt.BasicText_RWo7tUw("Pair this controller", SemanticsModifierKt.`semantics$default`(companion, headingSemantics), headingStyle, 0, false, 0, 0, composer, 6, 1016)
        // Caps the width of the inline notifications and the address field at 480 while leaving
        // the minimum at its default.
        val modifier2 = SizeKt.`widthIn_VpY3zN4$default`(companion, 480.0f, 1)
        // A non-null group means pairing has succeeded. Each branch has its own replace-group key
        // so its slots are not reused by the other branch.
        if (group != null) {
            composer.startReplaceGroup(298035530)
            // An empty group string means the controller belongs to the organisation but to no
            // group. For example, "Ops" gives "This controller is in the group Ops.".
            val string2 = if (group.length == 0) {
                "This controller is in the organisation, without a group."
            } else {
                StringBuilder().append("This controller is in the group ").append(group).append(".").toString()
            }
            IconsKt.InlineNotification(NotificationKind.Success, "Paired", string2, modifier2, null, null, null, composer, 3126, 112)
            val rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(2.0f, `Arrangement$$ExternalSyntheticLambda0`(0)), Alignment.Companion.Top, composer, 0)
            val hashCode2 = composer.compositeKeyHashCode.hashCode()
            val compositionLocalScope2 = composer.currentCompositionLocalScope()
            val materializeModifier2 = AbsoluteAlignment.materializeModifier(composer, companion)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode()
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, rowMeasurePolicy, setMeasurePolicy)
            Updater.set_impl(composer, compositionLocalScope2, setResolvedCompositionLocals)
            Updater.set_impl(composer, hashCode2, setCompositeKeyHash)
            Updater.reconcile_impl(composer)
            Updater.set_impl(composer, materializeModifier2, setModifier)
            // The Continue action is rebuilt when onContinue or `unpairing` is reported changed,
            // because the action is built from both.
            val z3 = (i3.and(0xe000000) == 67108864) or (i3.and(0xe000) == 16384)
            var next = composer.rememberedValue()
            if (z3 || next === policy) {
                next = PairingScreenLambda6(unpairing, onContinue, 0)
                composer.updateRememberedValue(next)
            }
            IconsKt.Button("Continue", next as () -> Unit, null, null, null, composer, 6, 28)
            // A non-null label is passed to the Unpair button only while unpairing is in progress.
            val value6 = if (unpairing) "Unpairing…" else null
            // Shifting right by 24 moves onUnpair's change bits into the second-parameter slot of
            // Button, which is where onUnpair is passed.
            IconsKt.Button("Unpair", onUnpair, null, ButtonKind.Secondary, value6, composer, i3.shr(24).and(112) or 3078, 4)
            // `end(true)` closes the row's node and `end(false)` closes the replace group, in the
            // reverse order of opening.
            composer.end(true)
            composer.end(false)
        } else {
            composer.startReplaceGroup(298841530)
            // The address field appears only when no server address is known yet. The else branch
            // opens an empty group so the group structure matches on both sides.
            if (addressNeeded) {
                composer.startReplaceGroup(298851698)
                IconsKt.TextInput(form.address, onAddress, modifier2, null, "The address you open GardeTra at in a browser, such as logbook.example.", form.addressError, false, form.busy, KeyboardOptions(5, 6, 113), null, composer, i3.shr(9).and(896) or 805309446)
                composer.end(false)
            } else {
                composer.startReplaceGroup(299509022)
                composer.end(false)
            }
            // The code field shows the form's code error and is disabled in the same way as the
            // address field while the form is busy.
            IconsKt.CodeInput(form.code, onCode, null, "8 letters and digits, from Pair a controller in GardeTra’s web app.", form.codeError, form.busy, composer, i3.shr(12).and(896) or 0x186c06)
            val problem = form.problem
            // With no problem, an empty group keeps the slot layout stable. With a problem, its
            // title and text are shown as an error notification.
            if (problem == null) {
                composer.startReplaceGroup(299953499)
                composer.end(false)
            } else {
                composer.startReplaceGroup(299953500)
                IconsKt.InlineNotification(NotificationKind.Error, problem.title, problem.text, modifier2, null, null, null, composer, 3078, 112)
                composer.end(false)
            }
            // The Pair button runs pairAndClearFocus rather than onPair directly, and shows
            // "Pairing…" while the form is busy.
            val value8 = if (form.busy) "Pairing…" else null
            IconsKt.Button("Pair", pairAndClearFocus, null, null, value8, composer, 6, 12)
            composer.end(false)
        }
        // The serial number is placed after both branches, so it is always the last item in the
        // column.
        IconsKt.LabelledCode(serial, null, composer, i3.shr(6).and(112) or 6)
        composer.end(true)
    } else {
        // When skipped, Compose keeps the previous content of this whole group.
        composer.skipToGroupEnd()
    }
    // `endRestartGroup` returns null when nothing read here can trigger a recomposition. Otherwise
    // the block receives the same arguments and incoming flags.
    val endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = ControlsLambda11(form, addressNeeded, group, serial, unpairing, onAddress, onCode, onPair, onContinue, onUnpair, i)
    }
}

/**
 * Explains why the app needs access to the flight logs. The text and buttons depend on two things:
 * whether access comes from a folder picker (`usesPicker`) or from the storage permission, and
 * whether that access was already refused.
 */
@Suppress("UNCHECKED_CAST")
fun LogAccessScreen(usesPicker: Boolean, refused: Boolean, onPrimary: () -> Unit, onSecondary: () -> Unit, composer: GapComposer, i: Int) {
    composer.startRestartGroup(-870407736)
    // Unlike PairingScreen, every change flag is computed here regardless of the incoming bits,
    // and the results are ORed into `i`.
    var i3: Int = if (composer.changed(usesPicker)) 4 else 2
    val i2 = if (composer.changed(refused)) 32 else 16
    i3 = i3 or i2
    val onPrimary3 = if (composer.changedInstance(onPrimary)) 256 else 128
    i3 = i3 or onPrimary3
    val onSecondary3 = if (composer.changedInstance(onSecondary)) 2048 else 1024
    i3 = i or i3 or onSecondary3
    // Four parameter slots give the mask 0x493. 1170 is the value when all four report unchanged,
    // which is the case where the body is skipped.
    if (composer.shouldExecute(i3 and 1, (i3 and 0x493) != 1170)) {
        val bodyCompact02 = Type.bodyCompact02
        val textPrimary = Colors.textPrimary
        val style = TextStyle.`copy_p1EtxEg$default`(bodyCompact02, textPrimary, null, null, 16777214)
        // This screen has no scroll or pointer handler. Only the background and the 32/24 padding
        // are applied.
        val modifier = SizeKt.padding_VpY3zN4(ImageKt.background_bw27NRU(SizeKt.FillWholeMaxSize, Colors.background, ColorKt.RectangleShape), 32.0f, 24.0f)
        val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(16.0f, `Arrangement$$ExternalSyntheticLambda0`(0)), composer)
        val hashCode = composer.compositeKeyHashCode.hashCode()
        val compositionLocalScope = composer.currentCompositionLocalScope()
        val materializeModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode()
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        Updater.set_impl(composer, columnMeasurePolicy, setMeasurePolicy)
        val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        Updater.set_impl(composer, compositionLocalScope, setResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        Updater.set_impl(composer, hashCode, setCompositeKeyHash)
        Updater.reconcile_impl(composer)
        val setModifier = ComposeUiNode.Companion.SetModifier
        Updater.set_impl(composer, materializeModifier, setModifier)
        val headingStyle = TextStyle.`copy_p1EtxEg$default`(Type.heading04, textPrimary, null, null, 16777214)
        // Remembered once because the semantics lambda depends on no argument.
        var value7 = composer.rememberedValue()
        if (value7 === Composer.Companion.Empty) {
            value7 = FlightLogsLambda0(27)
            composer.updateRememberedValue(value7)
        }
        val headingSemantics = value7 as (SemanticsPropertyReceiver) -> Unit
        val modifier2 = Modifier.Companion
        BasicTextKt.BasicText_RWo7tUw("Allow access to the flight logs", SemanticsModifierKt.`semantics$default`(modifier2, headingSemantics), headingStyle, 0, false, 0, 0, composer, 6, 1016)
        // The inner column holding the explanation text is capped at a width of 600.
        val narrow = SizeKt.`widthIn_VpY3zN4$default`(modifier2, 600.0f, 1)
        val columnMeasurePolicy2 = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(16.0f, `Arrangement$$ExternalSyntheticLambda0`(0)), composer)
        val hashCode3 = composer.compositeKeyHashCode.hashCode()
        val compositionLocalScope2 = composer.currentCompositionLocalScope()
        val materializeModifier2 = AbsoluteAlignment.materializeModifier(composer, narrow)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode()
        } else {
            composer.useNode()
        }
        Updater.set_impl(composer, columnMeasurePolicy2, setMeasurePolicy)
        Updater.set_impl(composer, compositionLocalScope2, setResolvedCompositionLocals)
        Updater.set_impl(composer, hashCode3, setCompositeKeyHash)
        Updater.reconcile_impl(composer)
        Updater.set_impl(composer, materializeModifier2, setModifier)
        BasicTextKt.BasicText_RWo7tUw("GardeTra uploads the flight logs that DJI Pilot 2 keeps on this controller, so they appear in the logbook.", null, style, 0, false, 0, 0, composer, 0, 1018)
        // Picker mode: a refused request explains where the logs live, while a first request
        // explains which choices to make in the system folder dialog.
        if (usesPicker) {
            composer.startReplaceGroup(863931536)
            val value18 = if (refused) {
                val builder2 = AnnotatedString.Builder()
                builder2.append("No folder chosen, so no logs are uploaded. DJI Pilot 2 keeps them in ")
                // Bold spans are pushed and popped inside try/finally, so the builder's style
                // stack stays balanced even if an append throws.
                val pushStyle2 = builder2.pushStyle(SpanStyle(0L, 0L, FontWeight.SemiBold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531))
                try {
                    builder2.append("DJI › com.dji.industry.pilot › FlightRecord")
                } finally {
                    builder2.pop(pushStyle2)
                }
                builder2.append(".")
                builder2.toAnnotatedString()
            } else {
                val builder = AnnotatedString.Builder()
                builder.append("Android will now show DJI Pilot 2’s log folder. Choose ")
                val pushStyle = builder.pushStyle(SpanStyle(0L, 0L, FontWeight.SemiBold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531))
                try {
                    builder.append("Allow access to “FlightRecord”")
                } finally {
                    builder.pop(pushStyle)
                }
                builder.append(", then ")
                val pushStyle4 = builder.pushStyle(SpanStyle(0L, 0L, FontWeight.SemiBold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531))
                try {
                    builder.append("Allow")
                } finally {
                    builder.pop(pushStyle4)
                }
                builder.append(". GardeTra only reads the flight logs.")
                builder.toAnnotatedString()
            }
            BasicTextKt.BasicText_CL7eQgs(value18, null, style, 0, false, 0, 0, null, composer, 0, 2042)
            composer.end(false)
        } else {
            // Permission mode: after a refusal, the text points to the permission in Android's
            // settings; before one, it describes the system prompt that follows.
            if (refused) {
                composer.startReplaceGroup(865505344)
                val builder3 = AnnotatedString.Builder()
                builder3.append("Access was refused, so no logs are uploaded. In Android’s settings for ")
                builder3.append("GardeTra")
                builder3.append(", open ")
                val pushStyle6 = builder3.pushStyle(SpanStyle(0L, 0L, FontWeight.SemiBold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531))
                try {
                    builder3.append("Permissions")
                } finally {
                    builder3.pop(pushStyle6)
                }
                builder3.append(", then ")
                val pushStyle8 = builder3.pushStyle(SpanStyle(0L, 0L, FontWeight.SemiBold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531))
                try {
                    builder3.append("Storage")
                } finally {
                    builder3.pop(pushStyle8)
                }
                builder3.append(", and choose ")
                val pushStyle10 = builder3.pushStyle(SpanStyle(0L, 0L, FontWeight.SemiBold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531))
                try {
                    builder3.append("Allow")
                } finally {
                    builder3.pop(pushStyle10)
                }
                builder3.append(".")
                val annotatedString = builder3.toAnnotatedString()
                BasicTextKt.BasicText_CL7eQgs(annotatedString, null, style, 0, false, 0, 0, null, composer, 0, 2042)
                composer.end(false)
            } else {
                composer.startReplaceGroup(865039848)
                val builder4 = AnnotatedString.Builder()
                builder4.append("Android will now ask whether GardeTra may access photos, media and files. Choose ")
                val pushStyle12 = builder4.pushStyle(SpanStyle(0L, 0L, FontWeight.SemiBold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531))
                try {
                    builder4.append("Allow")
                } finally {
                    builder4.pop(pushStyle12)
                }
                builder4.append(". GardeTra only reads the flight logs.")
                val annotatedString2 = builder4.toAnnotatedString()
                BasicTextKt.BasicText_CL7eQgs(annotatedString2, null, style, 0, false, 0, 0, null, composer, 0, 2042)
                composer.end(false)
            }
        }
        // Closes the inner column's node, so the button below sits in the outer column, outside
        // the 600 width cap.
        composer.end(true)
        // Before a refusal, Continue calls onPrimary. After a refusal, the button calls
        // onSecondary to retry, either by choosing a folder or by opening settings.
        if (!refused) {
            composer.startReplaceGroup(1921997342)
            // Adds 16 of top padding only, which is extra space above the button on top of the
            // column spacing.
            IconsKt.Button("Continue", onPrimary, SizeKt.`padding_qDBjuR0$default`(modifier2, 0.0f, 16.0f, 0.0f, 0.0f, 13), null, null, composer, i3.shr(3).and(112) or 6, 24)
            composer.end(false)
        } else {
            composer.startReplaceGroup(1922108260)
            // The label follows the access mode: "Choose folder" in picker mode, "Open Android
            // settings" otherwise.
            IconsKt.Button(if (usesPicker) "Choose folder" else "Open Android settings", onSecondary, SizeKt.`padding_qDBjuR0$default`(modifier2, 0.0f, 16.0f, 0.0f, 0.0f, 13), null, null, composer, i3.shr(6).and(112), 24)
            composer.end(false)
        }
        composer.end(true)
    } else {
        composer.skipToGroupEnd()
    }
    val endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = LogAccessScreenLambda2(usesPicker, refused, onPrimary, onSecondary, i)
    }
}

/**
 * Asks for confirmation when a chosen folder holds no flight logs, names that folder and points to
 * FlightRecord. The three callbacks are passed straight to ConfirmDialog.
 */
fun EmptyFolderDialog(name: String, onConfirm: () -> Unit, onCancel: () -> Unit, onHelp: () -> Unit, composer: GapComposer, i: Int) {
    composer.startRestartGroup(-1082942826)
    val nameChanged = if (composer.changed(name)) 4 else 2
    val onConfirm3 = if (composer.changedInstance(onConfirm)) 32 else 16
    val onCancel3 = if (composer.changedInstance(onCancel)) 256 else 128
    val onHelp3 = if (composer.changedInstance(onHelp)) 2048 else 1024
    // All four change flags are computed unconditionally and merged with the caller's flags before
    // the skip check.
    val i4 = i or nameChanged or onConfirm3 or onCancel3 or onHelp3
    if (composer.shouldExecute(i4 and 1, (i4 and 0x493) != 1170)) {
        val message = AnnotatedString.Builder()
        // The folder name is wrapped in curly quotes. For example, "DJI" gives "“DJI” has no
        // flight logs. They are in the folder FlightRecord.".
        message.append("“" + name + "” has no flight logs. They are in the folder ")
        val pushStyle2 = message.pushStyle(SpanStyle(0L, 0L, FontWeight.SemiBold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531))
        try {
            message.append("FlightRecord")
        } finally {
            message.pop(pushStyle2)
        }
        message.append(".")
        val i5 = i4 shl 9
        IconsKt.ConfirmDialog(message.toAnnotatedString(), onConfirm, onCancel, onHelp, composer, ((i4 shl 6) and 0x1c00) or 0x6186 or (i5 and 0x70000) or (i5 and 0x380000))
    } else {
        composer.skipToGroupEnd()
    }
    val endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = LogAccessScreenLambda0(name, onConfirm, onCancel, onHelp, i)
    }
}

/**
 * Shows one inline notification for the current logs notice. Each known `LogsNotice` case has its
 * own replace group, text and optional action.
 */
fun LogsNotification(notice: LogsNotice, onAction: () -> Unit, composer: GapComposer, i: Int) {
    composer.startRestartGroup(-1038025422)
    // Bit 8 of the caller's flags selects between comparing the notice by equality (`changed`) and
    // by identity (`changedInstance`).
    var i2: Int = if ((i and 6) == 0) {
        (if (if ((i and 8) == 0) composer.changed(notice) else composer.changedInstance(notice)) 4 else 2) or i
    } else {
        i
    }
    if ((i and 0x30) == 0) {
        i2 = i2 or (if (composer.changedInstance(onAction)) 32 else 16)
    }
    // Two slots give the mask 0x13, and 18 is the value when both are unchanged.
    if (composer.shouldExecute(i2 and 1, (i2 and 0x13) != 18)) {
        // NotFound offers "Search controller" through onAction and shows "Searching…" while a
        // search is running.
        if (notice is LogsNotice.NotFound) {
            composer.startReplaceGroup(-1110013747)
            IconsKt.InlineNotification(NotificationKind.Info, "No flight logs found", "DJI Pilot 2 may keep them in another folder.", null, "Search controller", onAction, if (notice.searching) "Searching…" else null, composer, ((i2 shl 12) and 0x70000) or 0x61b6, 8)
            composer.end(false)
        } else {
            // Found is compared with `==`, so it is handled as a single value. It carries no
            // action.
            if (notice == LogsNotice.Found) {
                composer.startReplaceGroup(-1110002882)
                IconsKt.InlineNotification(NotificationKind.Success, "Flight logs found", "GardeTra uses this folder from now on.", null, null, null, null, composer, 438, 120)
                composer.end(false)
            } else {
                // NothingFound and Unreadable share the fallback text used when no support contact
                // is given. For example, support "the fleet desk" gives "Flown already? Contact
                // the fleet desk.".
                val nothingFound = notice is LogsNotice.NothingFound
                val str = "Ask whoever set up GardeTra."
                if (nothingFound) {
                    composer.startReplaceGroup(-1109995903)
                    val found = notice as LogsNotice.NothingFound
                    val support2 = found.support
                    val value8 = if (support2 != null) {
                        StringBuilder().append("Contact ").append(support2).append(".").toString()
                    } else {
                        str
                    }
                    val searchingLabel = if (found.searching) {
                        "Searching…"
                    } else {
                        null
                    }
                    IconsKt.InlineNotification(NotificationKind.Info, "No flight logs on this controller", "Flown already? ".plus(value8), null, "Search again", onAction, searchingLabel, composer, ((i2 shl 12) and 0x70000) or 0x6036, 8)
                    composer.end(false)
                } else {
                    // Unreadable is shown as an error with no action button, because searching
                    // again would not help.
                    if (notice is LogsNotice.Unreadable) {
                        composer.startReplaceGroup(-1109982191)
                        val support3 = notice.support
                        val value = if (support3 != null) {
                            StringBuilder().append("Contact ").append(support3).append(".").toString()
                        } else {
                            str
                        }
                        IconsKt.InlineNotification(NotificationKind.Error, "Can’t read the flight logs", value, null, null, null, null, composer, 54, 120)
                        composer.end(false)
                    } else {
                        // Any other notice ends its empty group first, keeping the group structure
                        // closed, and then throws.
                        composer.startReplaceGroup(-1110014456)
                        composer.end(false)
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
        }
    } else {
        composer.skipToGroupEnd()
    }
    val endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = LayoutLambda1(8, i, notice, onAction)
    }
}

/**
 * Holds the state of the pairing flow and passes plain values and remembered callbacks to
 * PairingScreen. A null `address` means the user must type the server address.
 */
@Suppress("UNCHECKED_CAST")
fun Pairing(server: Server, address: String?, onPaired: (String) -> Unit, onChanged: () -> Unit, onContinue: () -> Unit, composer: GapComposer, i: Int) {
    composer.startRestartGroup(886294399)
    val i8 = i or (if (composer.changedInstance(server)) 4 else 2) or (if (composer.changed(address)) 32 else 16) or
            (if (composer.changedInstance(onPaired)) 256 else 128) or (if (composer.changedInstance(onChanged)) 2048 else 1024) or
            (if (composer.changedInstance(onContinue)) 16384 else 8192)
    if (composer.shouldExecute(i8 and 1, (i8 and 0x2493) != 9362)) {
        val policy = Composer.Companion.Empty
        // A coroutine scope tied to this composition. Work launched from the pair and unpair
        // actions runs in it.
        var t = composer.rememberedValue()
        if (t === policy) {
            t = Updater.createCompositionCoroutineScope(composer)
            composer.updateRememberedValue(t)
        }
        val scope = t as CoroutineScope
        var value = composer.rememberedValue()
        if (value === policy) {
            // The form starts empty and lives as long as this composition. It is not saved across
            // recreation.
            value = Updater.`mutableStateOf$default`(PairingForm())
            composer.updateRememberedValue(value)
        }
        val formState = value as MutableState<PairingForm>
        var initial = composer.rememberedValue()
        if (initial === policy) {
            initial = PilotScreenLambda6(8)
            composer.updateRememberedValue(initial)
        }
        // The paired group is saved with rememberSaveable, so it survives recreation. Its initial
        // value comes from the remembered initializer.
        val groupState = SaverKt.rememberSaveable(arrayOf<Any>(), initial as () -> Any?, composer, 48) as MutableState<String?>
        var t5 = composer.rememberedValue()
        if (t5 === policy) {
            // True while an unpair request is in progress. It is passed to the screen and is also
            // captured by the unpair action.
            t5 = Updater.`mutableStateOf$default`(false)
            composer.updateRememberedValue(t5)
        }
        val unpairingState = t5 as MutableState<Boolean>
        val form = formState.value
        val addressNeeded = address == null
        val group = groupState.value
        val unpairing = unpairingState.value
        var value4 = composer.rememberedValue()
        if (value4 === policy) {
            // The serial number is read only once per composition and then kept, because reading
            // it starts a process.
            value4 = read()
            composer.updateRememberedValue(value4)
        }
        val serial = value4 as String
        var o5 = composer.rememberedValue()
        if (o5 === policy) {
            // Both field callbacks capture only the remembered form state, so they are built once
            // and never rebuilt.
            o5 = LogsScreenLambda0(formState, 8)
            composer.updateRememberedValue(o5)
        }
        val onAddress = o5 as (String) -> Unit
        var o6 = composer.rememberedValue()
        if (o6 === policy) {
            o6 = LogsScreenLambda0(formState, 9)
            composer.updateRememberedValue(o6)
        }
        val onCode = o6 as (String) -> Unit
        val serverBits = i8 and 0xe
        // The pair action is rebuilt when onPaired or address is flagged changed, or when the
        // scope instance differs. The next line adds the onChanged, server and group-state checks.
        val pairChanged = ((i8 and 0x380) == 256) or ((i8 and 0x70) == 32) or composer.changedInstance(scope)
        val pairChanged2 = ((i8 and 0x1c00) == 2048) or (pairChanged or (serverBits == 4 || composer.changedInstance(server))) or composer.changed(groupState)
        var o7 = composer.rememberedValue()
        if (pairChanged2 || o7 === policy) {
            o7 = PairingScreenPairing4(address, onPaired, scope, formState, onChanged, server, groupState)
            composer.updateRememberedValue(o7)
        }
        val onPair = o7 as () -> Unit
        // The unpair action uses neither address nor callbacks, so only the scope, the server and
        // the group state can make it stale.
        val unpairChanged = composer.changedInstance(scope) or (serverBits == 4 || composer.changedInstance(server)) or composer.changed(groupState)
        var o8 = composer.rememberedValue()
        if (unpairChanged || o8 === policy) {
            o8 = PairingScreenPairing5(scope, unpairingState, server, groupState, formState)
            composer.updateRememberedValue(o8)
        }
        // Shifting left by 12 moves onContinue's change bits from slot 4 here to slot 8 in
        // PairingScreen, where it is passed on.
        PairingScreen(form, addressNeeded, group, serial, unpairing, onAddress, onCode, onPair, onContinue, o8 as () -> Unit, composer, ((i8 shl 12) and 0xe000000) or 0x1b0c00)
    } else {
        composer.skipToGroupEnd()
    }
    val endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = PairingScreenLambda3(server, address, onPaired, onChanged, onContinue, i, 0)
    }
}

/**
 * Rebuilds the last saved sync status from the "sync_status" preferences, using the same keys that
 * `write` stores.
 */
fun read(context: Context): SyncStatus {
    val sharedPreferences = context.getSharedPreferences("sync_status", 0)
    val string = sharedPreferences.getString("state", null)
    // Unknown stored names fall back to the defaults
    val str2 = if (string != null) {
        runCatching { SyncStatus.State.valueOf(string) }.getOrNull() ?: SyncStatus.State.Starting
    } else {
        SyncStatus.State.Starting
    }
    // The counters and the timestamp default to 0 when they were never written. `current` stays
    // null when missing.
    val int = sharedPreferences.getInt("waiting", 0)
    val int2 = sharedPreferences.getInt("uploaded", 0)
    val int3 = sharedPreferences.getInt("on_server", 0)
    val long = sharedPreferences.getLong("last_upload_at", 0L)
    val string3 = sharedPreferences.getString("current", null)
    // A missing or unknown upload-over name falls back to AnyWifi, just as a missing state falls
    // back to Starting.
    val string4 = sharedPreferences.getString("upload_over", null)
    val str4 = if (string4 != null) {
        runCatching { SyncSettings.UploadOver.valueOf(string4) }.getOrNull() ?: SyncSettings.UploadOver.AnyWifi
    } else {
        SyncSettings.UploadOver.AnyWifi
    }
    return SyncStatus(str2, int, int2, int3, long, string3, str4)
}

/**
 * Saves every field under the keys `read` expects. `apply()` writes to disk in the background and
 * returns at once.
 */
fun write(service: UploadService, status: SyncStatus) {
    service.getSharedPreferences("sync_status", 0).edit().putString("state", status.state.name).putInt("waiting", status.waiting).putInt("uploaded", status.uploaded).putInt("on_server", status.onServer).putLong("last_upload_at", status.lastUploadAt).putString("current", status.current).putString("upload_over", status.uploadOver.name).apply()
}

/**
 * Builds a PilotList from a JSON object that must contain both "groups" and "pilots" arrays; if
 * either is missing, getJSONArray throws JSONException.
 */
fun fromJson(json: JSONObject): PilotList {
    val jSONArray = json.getJSONArray("groups")
    val jSONArray2 = json.getJSONArray("pilots")
    // An explicit JSON null gives a null controller group. Any string, including an empty one, is
    // kept as it is.
    val str = if (json.isNull("controller_group")) {
        null
    } else {
        json.getString("controller_group")
    }
    // Groups keep the order of the JSON array, and each one must have string "id" and "name"
    // fields.
    val obj4 = ArrayList<Group>(jSONArray.length())
    var i2 = 0
    while (i2 < jSONArray.length()) {
        val obj2 = jSONArray.getJSONObject(i2)
        obj4.add(Group(obj2.getString("id"), obj2.getString("name")))
        i2++
    }
    val obj3 = ArrayList<Pilot>(jSONArray2.length())
    var i = 0
    while (i < jSONArray2.length()) {
        val obj = jSONArray2.getJSONObject(i)
        // Each pilot needs "id", "name", "groups" and "other_groups". The two arrays become lists
        // of strings in the same order.
        obj3.add(Pilot(obj.getString("id"), obj.getString("name"), strings(obj.getJSONArray("groups")), strings(obj.getJSONArray("other_groups"))))
        i++
    }
    return PilotList(str, obj4, obj3)
}

/**
 * Copies a JSON array of strings into a list sized to the array. An empty array gives an empty
 * list.
 */
fun strings(array: JSONArray): ArrayList<String> {
    val arrayList = ArrayList<String>(array.length())
    var i = 0
    while (i < array.length()) {
        arrayList.add(array.getString(i))
        i++
    }
    return arrayList
}

/**
 * Adds "s" except for exactly 1: 1 gives "1 log", while 0 gives "0 logs" and 2 gives "2 logs".
 */
fun plural(i: Int): String {
    return i.toString() + " log" + (if (i == 1) "" else "s")
}

// Server error text from the JSON "message" field of the error body, if any
@Throws(IOException::class)
fun message(connection: HttpURLConnection): String? {
    // A missing error stream, a body that is not JSON, or a missing or blank "message" all yield
    // null. IOException from reading is not caught and reaches the caller.
    try {
        val inputStream = connection.errorStream ?: return null
        val text = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192).use { it.readText() }
        val message = JSONObject(text).optString("message")
        return if (!message.isBlank()) message else null
    } catch (e: JSONException) {
        return null
    }
}

// Splits "first:second"; a missing or empty second part becomes null
fun parse(text: String): Pair<String, String?> {
    // "abc:def" gives ("abc", "def"), "abc" and "abc:" give ("abc", null), and in "a:b:c" the
    // third part is dropped.
    val parts = text.split(':')
    val first = parts[0]
    val second = if (1 < parts.size) parts[1] else null
    return Pair(first, if (second != null && second.length != 0) second else null)
}

/**
 * Builds a key from name, size and modification time, so a file changed in place gets a new key.
 * For example, "x.txt" of length 10 modified at 5 gives "x.txt|10|5".
 */
fun key(file: FlightLogs.LogFile): String {
    return file.name + "|" + file.length + "|" + file.lastModified
}

// Folders on primary storage are shown as paths relative to its root
fun label(uri: Uri): String {
    // A URI that is not a document tree makes getTreeDocumentId throw; in that case the whole URI
    // string is used as the label.
    val documentId = try {
        DocumentsContract.getTreeDocumentId(uri)
    } catch (e: IllegalArgumentException) {
        return uri.toString()
    }
    // Only trees from the external storage provider on primary storage are shortened. Other
    // document ids, such as those for removable volumes, are returned unchanged.
    if (uri.authority == "com.android.externalstorage.documents" && documentId.startsWith("primary:")) {
        val charSequence = if (documentId.startsWith("primary:")) {
            documentId.substring(8)
        } else {
            documentId
        }
        // Removing the "primary:" prefix and trimming slashes turns "primary:DJI/FlightRecord/"
        // into "DJI/FlightRecord".
        return charSequence.trim('/')
    }
    return documentId
}

/**
 * Log access is granted in picker mode when at least one folder tree has been chosen, and
 * otherwise when the storage read permission is granted.
 */
fun mayRead(context: ContextWrapper): Boolean {
    return if (FlightLogs.usesFolderPicker) {
        FlightLogs(context).chosenTrees().isNotEmpty()
    } else {
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0
    }
}

// The controller's serial number, or "" when it can't be read
fun read(): String {
    // Runs getprop for "ro.serialno" and keeps the first output line trimmed. No output gives "",
    // and only IOException is caught.
    try {
        val inputStream = ProcessBuilder("getprop", "ro.serialno").start().inputStream
        return BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192).use { it.readLine()?.trim() } ?: ""
    } catch (e: IOException) {
        return ""
    }
}
