package org.gardetra.rc

/** What the pilot screen tells about the flight logs; `searching` is set while a search runs. */
sealed interface LogsNotice {
    data class NotFound(val searching: Boolean) : LogsNotice
    data class NothingFound(val support: String?, val searching: Boolean) : LogsNotice
    data object Found : LogsNotice
    data class Unreadable(val support: String?) : LogsNotice
}
