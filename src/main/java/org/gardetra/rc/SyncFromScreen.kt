/*
 * Lets the user choose which flight logs to upload: either all of them, or those from a chosen
 * date on. SyncFromScreen owns the state and SyncFromContent only draws it. The screen loads the
 * log dates once and keeps the chosen date and the all-logs flag in remembered state. It passes
 * lambdas that change that state down to the content. The content recounts the logs against the
 * current choice on every recomposition. Continue hands null or the date back to the caller.
 */
package org.gardetra.rc

import android.app.DatePickerDialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import java.time.LocalDate

import org.gardetra.rc.ui.Button
import org.gardetra.rc.ui.Colors
import org.gardetra.rc.ui.RadioButton
import org.gardetra.rc.ui.Type

/**
 * Asks which of the flight logs on this controller to upload: all of them, or those from a
 * chosen date on. [continue_] gets null for all logs, else the chosen date.
 */
@Composable fun SyncFromScreen(
  continue_: (fromDate: LocalDate?) -> Unit
) {
  val context = LocalContext.current
  // Null means the dates are not loaded yet, so the content shows the searching message and both
  // radio details stay null.
  var logs by remember { mutableStateOf<List<LocalDate>?>(null) }
  // The Unit key runs this once when the screen enters composition, not on every recomposition.
  LaunchedEffect(Unit) {
    logs = context.ranger.flightLogDates()
  }
  // Defaults to today, so at first "From a date" counts only logs from today on.
  var date by remember { mutableStateOf(LocalDate.now()) }
  // Starting false makes "From a date" the initial choice.
  var allLogs by remember { mutableStateOf(false) }
  fun pickDate() {
    // DatePickerDialog months run from 0, hence the +1 here and the -1 below; picking a date also
    // switches the choice back to "From a date".
    DatePickerDialog(context, { _, y, m, d -> date = LocalDate.of(y, m + 1, d); allLogs = false },
      date.year, date.monthValue - 1, date.dayOfMonth).show()
  }
  // onContinue reads allLogs and date when tapped, so it sends whatever is selected at that
  // moment.
  SyncFromContent(
    logs = logs,
    date = date,
    everything = allLogs,
    onEverything = { allLogs = true },
    onFromDate = { allLogs = false },
    onPickDate = ::pickDate,
    onContinue = { continue_(if (allLogs) null else date) })
}

/**
 * Holds no state of its own: every choice comes from the caller, and every tap goes back through
 * the callbacks.
 */
@Composable fun SyncFromContent(
  logs: List<LocalDate>?,
  date: LocalDate,
  everything: Boolean,
  onEverything: () -> Unit,
  onFromDate: () -> Unit,
  onPickDate: () -> Unit,
  onContinue: () -> Unit
) {
  // How many logs are from [from] on; with no date, all of them and the date of the oldest.
  fun count(from: LocalDate?) =
    logs?.count { from == null || !it.isBefore(from) }?.let {
      "$it log${if (it == 1) "" else "s"}" +
        if (from == null) logs?.minOrNull()?.let { oldest -> ", the oldest from ${DATE.format(oldest)}" } ?: ""
        else ""
    }

  // Scrolling comes before padding, so the padding scrolls with the content.
  Column(Modifier.fillMaxSize().background(Colors.background, RectangleShape)
    .verticalScroll(rememberScrollState()).padding(horizontal = 32.dp, vertical = 24.dp)) {
    BasicText("Which logs to upload", Modifier.semantics { heading() }, Type.heading04.copy(color = Colors.textPrimary))
    BasicText(
      if (logs == null) "Looking for flight logs on this controller…"
      else "GardeTra uploads the flight logs on this controller from the day you choose on, " +
        "except those it already has. You can change this later in Settings.",
      Modifier.widthIn(max = 600.dp).padding(top = 16.dp, bottom = 8.dp),
      Type.bodyCompact02.copy(color = Colors.textPrimary))
    // With an empty list the detail is "0 logs" with no oldest part, because minOrNull gives null.
    RadioButton("All logs", everything, onEverything, detail = count(null))
    Row(verticalAlignment = Alignment.CenterVertically) {
      // The count includes logs dated exactly on the chosen day, because it uses !isBefore.
      RadioButton("From a date", !everything, onFromDate, detail = count(date))
      // The field shows the date even while "All logs" is selected.
      DateField(DATE.format(date), onPickDate, Modifier.padding(start = 24.dp))
    }
    Button("Continue", onContinue, Modifier.padding(top = 16.dp))
  }
}
