/*
 * Restart callback for IconsKt.InlineNotification: it holds all seven arguments plus the changed
 * flags and default mask. It replays them in the same order the constructor took them whenever
 * Compose invokes it with a composer.
 */
package org.gardetra.rc.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class InlineNotificationLambda implements Function2 {
    public final String action;
    public final String busyLabel;
    public final int changed;
    public final byte defaults;
    public final NotificationKind kind;
    public final Modifier modifier;
    public final Function0<Unit> onAction;
    public final String text;
    public final String title;

    public InlineNotificationLambda(NotificationKind kind, String title, String text, Modifier modifier, String action, Function0<Unit> onAction, String busyLabel, int changed, int defaults) {
        this.kind = kind;
        this.title = title;
        this.text = text;
        this.modifier = modifier;
        this.action = action;
        this.onAction = onAction;
        this.busyLabel = busyLabel;
        this.changed = changed;
        // Narrowed to a byte, so bits above 7 of defaults are dropped; for example 0x180 becomes 0x80.
        this.defaults = (byte) defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Bit 0 is set so the replayed call is treated as forced.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        IconsKt.InlineNotification(this.kind, this.title, this.text, this.modifier, this.action, this.onAction, this.busyLabel, composer, updateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
