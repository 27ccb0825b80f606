/*
 * Stores eight SyncTab arguments and, when invoked with a composer, calls SettingsScreenKt.SyncTab
 * again with exactly those values.
 */
package org.gardetra.rc

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import java.time.LocalDate

class `SettingsScreenKt$$ExternalSyntheticLambda25`(
    @JvmField val `f$1`: SyncStatus,
    @JvmField val `f$2`: LocalDate?,
    @JvmField val `f$3`: Function0<*>,
    @JvmField val `f$4`: Function0<*>,
    @JvmField val `f$5`: Function0<*>,
    @JvmField val `f$6`: Function0<*>,
    @JvmField val `f$7`: String?,
    @JvmField val `f$8`: Function0<*>,
    flags: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        // p2 is ignored, and the flags passed on come from Updater.updateChangedFlags(7) on every
        // call.
        val updateChangedFlags = Updater.updateChangedFlags(7)
        SettingsScreenKt.SyncTab(`f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, composer, updateChangedFlags)
        return Unit
    }
}
