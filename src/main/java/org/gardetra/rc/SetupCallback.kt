package org.gardetra.rc

import androidx.core.content.edit

import java.time.LocalDate

// Callbacks of the setup steps.
class SetupCallback(private val activity: MainActivity, private val kind: Byte) : (Any?) -> Unit {
  override fun invoke(result: Any?) { when (kind) {
    // Saves the date to sync from (null: all logs) and ends choosing logs.
    1.toByte() -> activity.run { sync.setSyncFrom(result as LocalDate?)
      onboarding().edit { putBoolean("choose_logs", false) }
      choosingLogs = false
      startUploads() }
    else -> activity.run { server.url = result as String?; serverUrl = result }
} } }
