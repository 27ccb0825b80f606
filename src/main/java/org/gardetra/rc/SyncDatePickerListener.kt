/*
 * Turns a date picked in a DatePickerDialog into a LocalDate, stores it through
 * settings.setSyncFrom, mirrors it into syncFrom, then calls onChange.
 */
package org.gardetra.rc

import android.app.DatePickerDialog
import android.widget.DatePicker

import androidx.compose.runtime.MutableState


import java.time.LocalDate

class SyncDatePickerListener(private val settings: SyncSettings, private val onChange: () -> Unit, private val syncFrom: MutableState<LocalDate>): DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month0: Int, day: Int) {
        // month0 is zero-based, so 0 becomes January (1).
        val date = LocalDate.of(year, month0 + 1, day)
        settings.setSyncFrom(date)
        syncFrom.value = date
        onChange()
    }
}
