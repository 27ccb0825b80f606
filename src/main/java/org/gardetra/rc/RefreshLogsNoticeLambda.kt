/*
 * A suspendable body that branches on kind and shares state with the activity through logsNotice,
 * searches and foundBySearch. For kind 0 it runs the log check on the IO dispatcher, then resumes
 * on the caller's context to decide whether to replace the notice.
 */
package org.gardetra.rc

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Kind 0 re-checks the flight logs and updates the activity's logs notice, unless a search is
 * running or another one started meanwhile.
 */
internal class RefreshLogsNoticeLambda(
    private val kind: Byte,
    private val target: Any,
    private val searchesBefore: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind.toInt()) {
        0 -> {
            val activity = target as MainActivity
            // The check is moved to Dispatchers.IO so file access stays off the caller's thread,
            // and the notice is written only after this resumes.
            val notice = withContext(Dispatchers.IO) { FlightLogs(activity).check() }
            // The notice counts as busy only when it is NotFound or NothingFound with searching
            // set, and every other notice counts as idle.
            val busy = when (val old = activity.logsNotice) {
                is LogsNotice.NotFound -> old.searching
                is LogsNotice.NothingFound -> old.searching
                else -> false
            }
            // A result is dropped as stale if the counter moved during the check, for example when
            // searchesBefore is 3 but searches is now 4.
            if (!busy && activity.searches == searchesBefore) {
                // Found after a search shows the Found notice, but a plain Found maps to null
                // below, which clears the notice.
                activity.logsNotice = if (activity.foundBySearch && notice.access == FlightLogs.Access.Found) {
                    LogsNotice.Found
                } else {
                    // The email is null when "support" was never stored, and it is passed into the
                    // notices as it is.
                    val prefs = activity.getSharedPreferences("error_reports", Context.MODE_PRIVATE)
                    val email = prefs.getString("support", null)
                    when (notice.access) {
                        FlightLogs.Access.Found -> null
                        // searchedInVain separates a finished fruitless search from logs that have
                        // not been searched for yet.
                        FlightLogs.Access.NotFound -> if (notice.searchedInVain) {
                            LogsNotice.NothingFound(email, false)
                        } else {
                            LogsNotice.NotFound(false)
                        }
                        FlightLogs.Access.Unreadable -> LogsNotice.Unreadable(email)
                    }
                }
            }
            Unit
        }
        else -> Unit
    }
}
