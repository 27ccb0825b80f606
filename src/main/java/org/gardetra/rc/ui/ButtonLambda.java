/*
 * Captures every argument of IconsKt.Button so that Compose, calling invoke with a composer,
 * re-runs that button with the same values.
 */
package org.gardetra.rc.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonLambda implements Function2 {
    public final Modifier modifier;
    public final Function0<Unit> onClick;
    public final int changed;
    public final byte defaults;
    public final ButtonKind kind;
    public final String busyLabel;
    public final String text;

    public ButtonLambda(String text, Function0<Unit> onClick, Modifier modifier, ButtonKind kind, String busyLabel, int changed, int defaults) {
        this.text = text;
        this.onClick = onClick;
        this.modifier = modifier;
        this.kind = kind;
        this.busyLabel = busyLabel;
        this.changed = changed;
        // The cast keeps only the low eight bits of the mask, so 0x104 is stored as 0x04; this
        // holds only while the mask passed in fits in a byte.
        this.defaults = (byte) defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // OR-ing in 1 marks the call as forced before the flags are normalized.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        IconsKt.Button(this.text, this.onClick, this.modifier, this.kind, this.busyLabel, composer, updateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
