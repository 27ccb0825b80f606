/*
 * A suspendable body that picks one action by kind and returns that action's result, using the
 * activity's server, updates or flight logs.
 */
package org.gardetra.rc

import kotlinx.coroutines.CoroutineScope

/**
 * Kind 0 unpairs the server, 1 checks for updates, 2 checks the flight logs and any other kind
 * fetches the pilot list.
 */
internal class UnpairLambda(
    private val kind: Byte,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind.toInt()) {
        0 -> {
            activity.server.unpair()
            Unit
        }
        1 -> activity.updates.check(activity.server)
        2 -> FlightLogs(activity).check()
        else -> activity.server.pilots()
    }
}

/** Fetches the pilots; a failed call marks the server as no longer paired. */
internal fun Server.pilots(): PilotList? {
    // A null body marks a failed call, which clears the paired flag and makes the result null.
    val body = call("GET", "/api/controller/v1/pilots", null)
    if (body == null) setPaired(false)
    // A body that arrived is parsed by Serial.fromJson.
    return body?.let(Serial::fromJson)
}
