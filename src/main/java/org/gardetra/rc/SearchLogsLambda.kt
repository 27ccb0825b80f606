/*
 * Kind 0 runs FlightLogs.search and returns its Pair of the found folder, or null, and the check
 * result. The other kind ends by returning Unit.
 */
package org.gardetra.rc

import kotlinx.coroutines.CoroutineScope

/**
 * Kind 0 searches for flight logs (FlightLogs.search); any other kind unpairs the server.
 */
internal class SearchLogsLambda(
    private val kind: Byte,
    private val target: Any,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind.toInt()) {
        0 -> (target as FlightLogs).search()
        else -> {
            (target as Server).unpair()
            Unit
        }
    }
}
