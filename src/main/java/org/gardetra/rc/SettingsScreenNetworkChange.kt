/*
 * Adds a network to, or removes it from, the shared networks state according to type, saves the
 * whole resulting set under "networks", then calls onChange.
 */
package org.gardetra.rc

import android.content.SharedPreferences

import androidx.compose.runtime.MutableState


class SettingsScreenNetworkChange(private val settings: SyncSettings, private val onChange: () -> Unit, private val networks: MutableState<Set<String>>, private val type: Type): (String) -> Unit {

    enum class Type { READD, REMOVE }

    override fun invoke(network: String) {
        if (type == Type.READD) {
            // A duplicate add leaves the set unchanged, but it is still saved and onChange still
            // runs.
            networks.value += network
            settings.prefs.edit().putStringSet("networks", networks.value).apply()
            onChange()
        }
        else {
            networks.value -= network
            settings.prefs.edit().putStringSet("networks", networks.value).apply()
            onChange()
        }
    }

}
