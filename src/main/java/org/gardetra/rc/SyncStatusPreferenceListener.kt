/*
 * Turns every preference change, whatever its key, into a fresh sync status read by Serial.read
 * and passed to dedupe.
 */
package org.gardetra.rc

import android.content.SharedPreferences

// Reads the sync status again on every preference change and passes it on.
class SyncStatusPreferenceListener(val dedupe: (SyncStatus) -> Unit, val context: MainActivity) : SharedPreferences.OnSharedPreferenceChangeListener {

  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) = dedupe(Serial.read(context))

}
