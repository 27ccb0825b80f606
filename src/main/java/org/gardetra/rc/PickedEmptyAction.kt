package org.gardetra.rc

import android.content.Intent
import android.net.Uri

import androidx.core.content.edit

// Actions on a picked folder that hasn't been confirmed yet: 0 drops it, any other kind keeps it.
class PickedEmptyAction(private val activity: MainActivity, private val empty: FlightLogs.Picked.Empty, private val kind: Byte) : () -> Unit { override fun invoke() { when (kind) { 0.toByte() -> activity.run {
  val flightLogs = FlightLogs(activity)
  if (empty.id == flightLogs.searched.getString("unconfirmed_id", null)) // forget the folder and give up its permission.
    flightLogs.searched.edit { remove("unconfirmed_id").remove("unconfirmed_name") }
      .also { try { flightLogs.resolver.releasePersistableUriPermission(Uri.parse(empty.id),
      Intent.FLAG_GRANT_READ_URI_PERMISSION) } catch (ignore: SecurityException) {} }
  startUploads()
}
// Keep the folder: if it's among the chosen ones, use only it.
else -> activity.run {
  val flightLogs = FlightLogs(activity)
  if (empty.id == flightLogs.searched.getString("unconfirmed_id", null)) {
    flightLogs.searched.edit { remove("unconfirmed_id").remove("unconfirmed_name") }
    if (flightLogs.chosenTrees().any { it.toString() == empty.id }) flightLogs.useOnly(empty.id)
                                                                            }
  startUploads()
} } } }
