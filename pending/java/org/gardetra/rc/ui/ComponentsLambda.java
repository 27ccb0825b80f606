/*
 * A restart callback that Compose invokes with a composer to re-run one of two composables with
 * the arguments captured at construction.
 */
package org.gardetra.rc.ui;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.gardetra.rc.SettingsScreenKt;

public final class ComponentsLambda implements Function2 {
    // 0 recomposes WarningNotification, 1 recomposes SettingsScreenKt.DateField
    public final byte classId;
    public final Modifier modifier;
    public final String text;
    public final Function0 onClick;
    public final int changed;

    /**
     * The Modifier-first signature selects classId 0; the String-first constructor below selects
     * 1, so argument order alone decides which composable is restarted.
     */
    public ComponentsLambda(Modifier modifier, String str, Function0 function0, int i) {
        this.classId = 0;
        this.modifier = modifier;
        this.text = str;
        this.onClick = function0;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        GapComposer gapComposer = (GapComposer) obj;
        switch (this.classId) {
            case 0:
                // Setting bit 0 of the captured flags before Updater.updateChangedFlags forces the
                // call to re-run rather than skip; the second invoke argument is never read.
                IconsKt.WarningNotification(Updater.updateChangedFlags(this.changed | 1), gapComposer, this.modifier, this.text, this.onClick);
                return unit;
            default:
                // Any classId other than 0 lands here.
                SettingsScreenKt.DateField(Updater.updateChangedFlags(this.changed | 1), gapComposer, this.modifier, this.text, this.onClick);
                return unit;
        }
    }

    public ComponentsLambda(String str, Function0 function0, Modifier modifier, int i) {
        this.classId = 1;
        this.text = str;
        this.onClick = function0;
        this.modifier = modifier;
        this.changed = i;
    }
}
