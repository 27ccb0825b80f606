/*
 * Restart callback for IconsKt.ClickableTile_eKw1uXw: it stores the label, click handler,
 * modifier, title with its style, body, two icons and icon size. It passes them back unchanged,
 * together with the composer, the forced changed flags and the default mask.
 */
package org.gardetra.rc.ui;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ClickableTileLambda implements Function2 {
    public final String $body;
    public final float $iconSize;
    public final int $$changed;
    /**
     * Held as a short, unlike the byte masks of the other lambdas: a mask of 0x100 survives here
     * but would be lost by a byte cast, while bits above 15 are still dropped.
     */
    public final short $$default;
    public final String $label;
    public final Modifier $modifier;
    public final Function0<Unit> $onClick;
    public final ImageVector $trailingIcon;
    public final String $title;
    public final TextStyle $titleStyle;
    public final ImageVector $icon;

    public ClickableTileLambda(String str, Function0<Unit> function0, Modifier modifier, String str2, TextStyle textStyle, String str3, ImageVector icon, ImageVector imageVector, float f, int i, int i2) {
        this.$label = str;
        this.$onClick = function0;
        this.$modifier = modifier;
        this.$title = str2;
        this.$titleStyle = textStyle;
        this.$body = str3;
        this.$icon = icon;
        this.$trailingIcon = imageVector;
        this.$iconSize = f;
        this.$$changed = i;
        this.$$default = (short) i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GapComposer composer = (GapComposer) obj;
        obj2 = Unit.INSTANCE;
        // OR-ing 1 into the captured flags forces a re-run instead of a skip.
        int updateChangedFlags = Updater.updateChangedFlags(this.$$changed | 1);
        IconsKt.ClickableTile_eKw1uXw(this.$label, this.$onClick, this.$modifier, this.$title, this.$titleStyle, this.$body, this.$icon, this.$trailingIcon, this.$iconSize, composer, updateChangedFlags, this.$$default);
        return obj2;
    }
}
