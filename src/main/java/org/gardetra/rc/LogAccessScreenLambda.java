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
    public final boolean f$0;
    public final boolean f$1;
    public final Function0 f$2;
    public final Function0 f$3;

    /**
     * flags is dropped, and the composer call always gets updateChangedFlags(1).
     */
    public LogAccessScreenLambda(boolean first, boolean second, Function0 action, Function0 action2, int flags) {
        this.f$0 = first;
        this.f$1 = second;
        this.f$2 = action;
        this.f$3 = action2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer gapComposer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        Serial.LogAccessScreen(this.f$0, this.f$1, this.f$2, this.f$3, gapComposer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
