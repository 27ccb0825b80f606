/*
 * Binds two booleans and two actions and, when invoked with a composer, renders
 * Serial.LogAccessScreen with them.
 */
package org.gardetra.rc;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LogAccessScreenLambda implements Function2 {
    public final boolean usesPicker;
    public final boolean refused;
    public final Function0 onPrimary;
    public final Function0 onSecondary;

    /**
     * flags is dropped, and the composer call always gets updateChangedFlags(1).
     */
    public LogAccessScreenLambda(boolean usesPicker, boolean refused, Function0 onPrimary, Function0 onSecondary, int flags) {
        this.usesPicker = usesPicker;
        this.refused = refused;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        Serial.LogAccessScreen(this.usesPicker, this.refused, this.onPrimary, this.onSecondary, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
