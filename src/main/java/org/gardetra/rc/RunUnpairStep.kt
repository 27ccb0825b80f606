/*
 * Extension functions on MainActivity that run server and flight-log work on the IO dispatcher,
 * then write the results back into the activity's shared fields: paired, showSettings, pilotList,
 * last, foundBySearch and logsNotice. Only IOException is caught. Unpair and release swallow it,
 * and refreshPilots returns early on it. All field updates happen after the withContext call
 * returns.
 */
package org.gardetra.rc

import android.content.Context
import io.sentry.Sentry
import io.sentry.SentryLevel
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Tells the other side about the unpairing and then drops the pairing here.
 * A failed request doesn't keep the pairing alive.
 */
internal suspend fun MainActivity.runUnpair() {
    // The reset below runs after the call whatever its outcome, as long as the call either
    // succeeds or throws IOException.
    try {
        withContext(Dispatchers.IO) { server.unpair() }
    } catch (e: IOException) {
        // The local state is reset below either way.
    }
    showSettings = false
    paired = false
}

/** Fire and forget: an I/O failure is ignored. */
internal suspend fun MainActivity.runRelease() {
    try {
        withContext(Dispatchers.IO) { updates.check(server) }
    } catch (e: IOException) {
        // Nothing to undo.
    }
}

/**
 * Fetches the pilot list and stores it. No list means the pairing is gone;
 * an I/O failure leaves everything as it was.
 */
internal suspend fun MainActivity.refreshPilots() {
    // On IOException nothing changes: the saved prefs, pilotList and last keep their previous
    // values.
    val list = try {
        withContext(Dispatchers.IO) { server.pilots() }
    } catch (e: IOException) {
        return
    }
    // A null list clears paired but leaves the stored list and pilotList untouched.
    if (list == null) {
        paired = false
    } else {
        // A null controllerGroup is written as JSONObject.NULL, so the key is always present. Each
        // pilot's groups and otherGroups become JSON arrays.
        val json = JSONObject()
            .put("controller_group", list.controllerGroup ?: JSONObject.NULL)
            .put("groups", JSONArray(list.groups.map { JSONObject().put("id", it.id).put("name", it.name) }))
            .put(
                "pilots",
                JSONArray(
                    list.pilots.map {
                        JSONObject().put("id", it.id).put("name", it.name)
                            .put("groups", JSONArray(it.groups))
                            .put("other_groups", JSONArray(it.otherGroups))
                    },
                ),
            )
        // The old "list" entry is replaced by the versioned one.
        pilots.prefs.edit().putString("list_v1", json.toString()).remove("list").apply()
        // pilotList and last are set only after the new JSON has been queued for saving.
        pilotList = list
        last = pilots.last()
    }
}

/**
 * Searches for flight logs, reports the outcome to Sentry and shows the
 * matching notice; uploads start when logs were found.
 */
internal suspend fun MainActivity.runLogSearch() {
    val logs = FlightLogs(this)
    val (found, check) = withContext(Dispatchers.IO) { logs.search() }
    if (Sentry.isEnabled()) {
        // For example, places plus "found" to "nothing" when the search found nothing.
        val extras = check.places + ("found" to (found ?: "nothing"))
        val message = if (found != null) "Flight logs found elsewhere" else "A search found no flight logs"
        Sentry.getCurrentScopes().captureMessage(message, SentryLevel.INFO) { scope ->
            extras.forEach { (key, value) -> scope.setExtra(key, value) }
        }
    }
    foundBySearch = found != null
    logsNotice = if (found != null) {
        LogsNotice.Found
    } else {
        // The support value is read only when nothing was found, and may be null.
        val support = getSharedPreferences("error_reports", Context.MODE_PRIVATE).getString("support", null)
        // Found shows no notice. NotFound shows NothingFound if a search ran in vain and NotFound
        // otherwise. Unreadable shows Unreadable.
        when (check.access) {
            FlightLogs.Access.Found -> null
            FlightLogs.Access.NotFound ->
                if (check.searchedInVain) LogsNotice.NothingFound(support, false) else LogsNotice.NotFound(false)
            FlightLogs.Access.Unreadable -> LogsNotice.Unreadable(support)
        }
    }
    // Uploads start only after foundBySearch and logsNotice are set.
    if (found != null) startUploads()
}
