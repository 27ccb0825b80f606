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
    public final Modifier $modifier;
    public final Function0<Unit> $onClick;
    public final int $$changed;
    public final byte $$default;
    public final ButtonKind $kind;
    public final String $label;
    public final String $text;

    public ButtonLambda(String str, Function0<Unit> function0, Modifier modifier, ButtonKind buttonKind, String str2, int i, int i2) {
        this.$text = str;
        this.$onClick = function0;
        this.$modifier = modifier;
        this.$kind = buttonKind;
        this.$label = str2;
        this.$$changed = i;
        // The cast keeps only the low eight bits of the mask, so 0x104 is stored as 0x04; this
        // holds only while the mask passed in fits in a byte.
        this.$$default = (byte) i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        obj2 = Unit.INSTANCE;
        // OR-ing in 1 marks the call as forced before the flags are normalized.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        IconsKt.Button(this.$text, this.$onClick, this.$modifier, this.$kind, this.$label, composer, updateChangedFlags, this.$$default);
        return obj2;
    }
}
