/*
 * Holds one of two composable bodies in a single class, chosen by switching_field, which each
 * constructor fixes. The five-argument constructor sets 0 and the four-argument one sets 1. The
 * four loosely typed f$ fields are cast back in invoke according to that mode. Mode 0 forwards a
 * text and three actions to Serial.EmptyFolderDialog. Mode 1 emits a layout node that holds its
 * content lambda and a context menu, with two remembered callbacks built over the same
 * MutableState.
 */
package org.gardetra.rc;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap;
import androidx.compose.ui.AbsoluteAlignment;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.RulerKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.ComposeUiNode$Companion;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LogAccessScreenKt$$ExternalSyntheticLambda0 implements Function2 {
    public final Object f$0;
    public final Object f$1;
    public final Function f$2;
    public final Object f$3;
    /**
     * Selects the branch taken in invoke; it never changes after construction.
     */
    public final byte switching_field;

    /**
     * The flags argument is not stored; invoke always passes updateChangedFlags(1) instead.
     */
    public LogAccessScreenKt$$ExternalSyntheticLambda0(String text, Function0 action, Function0 action2, Function0 action3, int flags) {
        this.switching_field = 0;
        this.f$0 = text;
        this.f$1 = action;
        this.f$2 = action2;
        this.f$3 = action3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.switching_field) {
            case 0:
                GapComposer gapComposer = (GapComposer) composerArg;
                ((Integer) changedArg).getClass();
                Serial.EmptyFolderDialog((String) this.f$0, (Function0) this.f$1, (Function0) this.f$2, (Function0) this.f$3, gapComposer, Updater.updateChangedFlags(1));
                break;
            default:
                final Modifier modifier = (Modifier) this.f$0;
                final MutableState mutableState = (MutableState) this.f$1;
                final ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) this.f$2;
                final BasicTextContextMenuProvider basicTextContextMenuProvider = (BasicTextContextMenuProvider) this.f$3;
                GapComposer gapComposer2 = (GapComposer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                // Worked case: changed 2 gives (2 & 3) == 2, so shouldExecute receives false and
                // may skip the whole group. Changed 0, 1 or 3 passes true.
                if (gapComposer2.shouldExecute(1 & intValue, (intValue & 3) != 2)) {
                    Object rememberedValue = gapComposer2.rememberedValue();
                    NeverEqualPolicy neverEqualPolicy = Composer$Companion.Empty;
                    // Composer$Companion.Empty marks a slot with nothing remembered yet. The
                    // position callback is therefore built only on the first composition and
                    // reused afterwards.
                    if (rememberedValue == neverEqualPolicy) {
                        rememberedValue = new LogsScreenKt$$ExternalSyntheticLambda0(mutableState, (byte) 7);
                        gapComposer2.updateRememberedValue(rememberedValue);
                    }
                    Modifier onGloballyPositioned = RulerKt.onGloballyPositioned(modifier, (Function1) rememberedValue);
                    MeasurePolicy maybeCachedBoxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment$Companion.TopStart, true);
                    int currentCompositeKeyHash = Long.hashCode(gapComposer2.compositeKeyHashCode);
                    PersistentCompositionLocalHashMap currentCompositionLocalScope = gapComposer2.currentCompositionLocalScope();
                    Modifier materializeModifier = AbsoluteAlignment.materializeModifier(gapComposer2, onGloballyPositioned);
                    ComposeUiNode.Companion_2.getClass();
                    // A new node is created while the composer is inserting; on recomposition the
                    // existing node is reused and only its properties below are updated.
                    gapComposer2.startReusableNode();
                    if (gapComposer2.inserting) {
                        gapComposer2.createNode();
                    } else {
                        gapComposer2.useNode();
                    }
                    Updater.set_impl(gapComposer2, maybeCachedBoxMeasurePolicy, ComposeUiNode$Companion.SetMeasurePolicy);
                    Updater.set_impl(gapComposer2, currentCompositionLocalScope, ComposeUiNode$Companion.SetResolvedCompositionLocals);
                    Updater.set_impl(gapComposer2, currentCompositeKeyHash, ComposeUiNode$Companion.SetCompositeKeyHash);
                    Updater.reconcile_impl(gapComposer2);
                    Updater.set_impl(gapComposer2, materializeModifier, ComposeUiNode$Companion.SetModifier);
                    // Content runs inside the node with changed flags 0 and before the context
                    // menu, so its nodes are emitted ahead of the menu's.
                    composableLambdaImpl.invoke(gapComposer2, 0);
                    Object rememberedValue2 = gapComposer2.rememberedValue();
                    if (rememberedValue2 == neverEqualPolicy) {
                        rememberedValue2 = new PilotScreenKt$$ExternalSyntheticLambda2(mutableState, (byte) 8);
                        gapComposer2.updateRememberedValue(rememberedValue2);
                    }
                    // The menu gets its own remembered callback, built only once like the first,
                    // over the same MutableState the position callback uses; 6 is the
                    // changed-flags value it receives.
                    basicTextContextMenuProvider.ContextMenu((Function0) rememberedValue2, gapComposer2, 6);
                    // Closes the node opened by startReusableNode, and the executing branch always
                    // reaches it.
                    gapComposer2.end(true);
                } else {
                    // When skipping, no node is touched and the previous output stays.
                    gapComposer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    /**
     * Mode 1 constructor: the same four slots now hold layout objects instead of a text and
     * actions.
     */
    public LogAccessScreenKt$$ExternalSyntheticLambda0(Modifier modifier, MutableState mutableState, ComposableLambdaImpl composableLambdaImpl, BasicTextContextMenuProvider basicTextContextMenuProvider) {
        this.switching_field = 1;
        this.f$0 = modifier;
        this.f$1 = mutableState;
        this.f$2 = composableLambdaImpl;
        this.f$3 = basicTextContextMenuProvider;
    }
}
