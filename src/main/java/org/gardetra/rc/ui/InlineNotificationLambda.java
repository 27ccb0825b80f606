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
    public final String $captionText;
    public final String $closeLabel;
    public final int $$changed;
    public final byte $$default;
    public final NotificationKind $kind;
    public final Modifier $modifier;
    public final Function0<Unit> $onClose;
    public final String $subtitle;
    public final String $title;

    public InlineNotificationLambda(NotificationKind notificationKind, String str, String str2, Modifier modifier, String str3, Function0<Unit> function0, String str4, int i, int i2) {
        this.$kind = notificationKind;
        this.$title = str;
        this.$subtitle = str2;
        this.$modifier = modifier;
        this.$captionText = str3;
        this.$onClose = function0;
        this.$closeLabel = str4;
        this.$$changed = i;
        // Narrowed to a byte, so bits above 7 of i2 are dropped; for example 0x180 becomes 0x80.
        this.$$default = (byte) i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The second argument is overwritten unread and reused to hold the Unit result.
        obj2 = Unit.INSTANCE;
        // Bit 0 is set so the replayed call is treated as forced.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        IconsKt.InlineNotification(this.$kind, this.$title, this.$subtitle, this.$modifier, this.$captionText, this.$onClose, this.$closeLabel, composer, updateChangedFlags, this.$$default);
        return obj2;
    }
}
