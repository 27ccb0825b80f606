/*
 * Turns every preference change, whatever its key, into a fresh sync status read by Serial.read
 * and passed to onStatus.
 */
package org.gardetra.rc

import android.content.SharedPreferences

// Reads the sync status again on every preference change and passes it on.
class SyncStatusPreferenceListener(val onStatus: (SyncStatus) -> Unit, val context: MainActivity) : SharedPreferences.OnSharedPreferenceChangeListener {

  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) = onStatus(Serial.read(context))

}
