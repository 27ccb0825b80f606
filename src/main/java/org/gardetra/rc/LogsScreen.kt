/*
 * Lists the controller's flight logs on a full-screen page with a top bar. produceState starts at
 * null and, in a coroutine, fills in context.ranger.all() run on the IO dispatcher, so the list
 * heading shows a searching message until the listing returns. Each log then becomes a row with
 * its file name and a state label.
 */
package org.gardetra.rc

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.gardetra.rc.ui.Colors
import org.gardetra.rc.ui.ContainedList
import org.gardetra.rc.ui.ListRow
import org.gardetra.rc.ui.TopBar
import org.gardetra.rc.ui.Type

/** The logs on the controller, newest first, each with its state. */
@Composable
fun LogsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Null while the logs are being listed.
    val logs by produceState<List<FlightLogs.Log>?>(null) { value = withContext(Dispatchers.IO) { context.ranger.all() } }
    // System back calls the same onBack as the top bar's button.
    BackHandler(onBack = onBack)
    Column(Modifier.fillMaxSize().background(Colors.background)) {
        TopBar("Logs", onBack)
        Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 32.dp, vertical = 16.dp)) {
            // The heading is picked from logs: null shows the searching text, and any list, even
            // an empty one, shows the count.
            ContainedList(when (val list = logs) {
                null -> "Looking for flight logs…"
                else -> "${Serial.plural(list.size)} on this controller"
            }) {
                // Nothing is added while logs is null, and an empty list gives the heading with no
                // rows.
                logs?.forEach { log ->
                    ListRow(log.file.name, false, {
                        // This when has no else branch, so a new FlightLogs.State needs a label
                        // here before this compiles.
                        BasicText(when (log.state) {
                            FlightLogs.State.Uploaded -> "Uploaded"
                            FlightLogs.State.Waiting -> "Waiting"
                            FlightLogs.State.BeingWritten -> "Being written"
                            FlightLogs.State.BeforeSyncDate -> "Before the sync date"
                        }, Modifier.padding(end = 16.dp), Type.bodyCompact01.copy(color = Colors.textSecondary))
                    })
                }
            }
        }
    }
}
