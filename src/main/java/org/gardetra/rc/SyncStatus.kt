/*
 * Holds a snapshot of sync progress and builds its one-line text. summary picks a message by
 * state, and only some states use the counts, the current log name or the upload network choice.
 */
package org.gardetra.rc

/**
 * What sync is doing, as it runs: the numbers the main screen shows without opening Settings.
 */
data class SyncStatus(
  val state: State, val waiting: Int, val uploaded: Int, val onServer: Int,
  val lastUploadAt: Long, val current: String?, val uploadOver: SyncSettings.UploadOver) {

  enum class State { Starting, NotPaired, NoAccess, WaitingForNetwork, Uploading, Unreachable, Done }

  /** One line describing the current state. */
  fun summary(): String = when (state) {
    State.Starting -> "Starting"
    State.NotPaired -> "Not paired"
    State.NoAccess -> "Can’t read the flight logs: allow access to files"
    // The when over uploadOver is exhaustive, so a new UploadOver value will not compile until it
    // gets a phrase here.
    State.WaitingForNetwork -> "${Serial.plural(waiting)} waiting for " +
      when (uploadOver) {
        SyncSettings.UploadOver.ApprovedWifi -> "an approved Wi-Fi network"
        SyncSettings.UploadOver.AnyWifi -> "an unmetered Wi-Fi network"
        SyncSettings.UploadOver.AnyConnection -> "a connection"
      }
    // A null current falls back to "a log", and waiting is printed as a bare number here, not
    // through plural.
    State.Uploading -> "Uploading ${current ?: "a log"} ($waiting waiting)"
    State.Unreachable -> "Can’t reach GardeTra; ${Serial.plural(waiting)} waiting"
    // With onServer at zero, Done reads as nothing to upload rather than "All 0".
    State.Done -> when (onServer) {
      0 -> "No logs to upload"
      else -> "All ${Serial.plural(onServer)} are in GardeTra"
    }
  }
}
