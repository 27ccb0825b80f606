/*
 * Turns any preference change into a call to onChange.invoke(), ignoring both the key and the
 * preferences instance. The target therefore reacts to every key of whatever preferences this
 * listener is registered on.
 */
package org.gardetra.rc;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UpdatesListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Function0<Unit> onChange;

    public UpdatesListener(Function0<Unit> onChange) {
        this.onChange = onChange;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        this.onChange.invoke();
    }
}
