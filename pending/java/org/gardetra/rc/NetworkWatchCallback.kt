/*
 * Implements Android network callbacks whose behaviour depends on classId, and owner is cast to
 * the type that the branch expects. With classId 1 it keeps the Sentry connection provider's
 * cached snapshot current through lock-free compare-and-set loops, notifies status observers and
 * forwards each event to the child callbacks. With classId 0 it asks MainActivity to redetect the
 * hotspot on its UI thread. Any other classId queues a scan on UploadService's worker. If owner
 * does not match the expected type, the cast throws.
 */
package org.gardetra.rc

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import io.sentry.IConnectionStatusProvider
import io.sentry.SentryLevel
import io.sentry.android.core.internal.util.AndroidConnectionStatusProvider
import io.sentry.android.core.internal.util.AndroidConnectionStatusProvider.ConnectionSnapshot
import io.sentry.time.Deadline
import java.util.concurrent.TimeUnit

class NetworkWatchCallback(private val owner: Any, private val classId: Byte) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (classId.toInt()) {
            1 -> (owner as AndroidConnectionStatusProvider).run {
                    while (true) {
                        val current = currentSnapshot()
                        // Only the network is replaced, and the cached capabilities and freshness
                        // deadline carry over.
                        val updated = ConnectionSnapshot(network, current.capabilities, current.freshUntil)
                        // Compare-and-set pattern: ensures lock-free atomicity without race conditions
                        if (snapshot.compareAndSet(current, updated)) {
                            // getAndSet returns the old value, so children hear of availability
                            // only on the first successful update after the flag was last cleared.
                            if (onAvailableForwarded.getAndSet(true).not()) {
                        // Forward to the child callbacks only once per availability
                        for (child in AndroidConnectionStatusProvider.childCallbacks) {
                            (child as ConnectivityManager.NetworkCallback).onAvailable(network)
                            }
                        }
                    // Returning exits only after a successful swap. A failed swap means another
                    // thread changed the snapshot, so the loop reads it again.
                    return
                }
               }
                }
            0 -> (owner as MainActivity).runOnUiThread { with(owner) { redetectHotspot() } }
            else -> (owner as UploadService).run {
                    // Removing before posting keeps at most one scan pending. For example, three
                    // availability events that arrive before the worker runs lead to a single
                    // scan.
                    worker.removeCallbacks(scan)
                    worker.post(scan)
                }
        }
    }

    /**
     * Only classId 1 reacts; the other types fall through to the base implementation.
     */
    override fun onUnavailable() {
        when (classId.toInt()) {
            1 -> {
                    clearCacheAndNotifyObservers()
                    for (child in AndroidConnectionStatusProvider.childCallbacks) {
                        (child as ConnectivityManager.NetworkCallback).onUnavailable()
                    }
            }
            else -> super.onUnavailable()
        }
    }

    override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
        when (classId.toInt()) {
         1 -> (owner as AndroidConnectionStatusProvider).run {
                    // Changes on any network other than the cached one are ignored, and children
                    // are not told of them.
                    if (network == currentSnapshot().network) {
                        while (true) {
                            // A null cached capability set makes the check fail, so the new
                            // capabilities are always stored. Only the tracked capability ids and
                            // transports are compared.
                            val current = currentSnapshot()
                            // Unchanged capabilities and transports leave the cached snapshot as it is
                            if (current.capabilities?.let { existing ->
                                    capabilityIds.none { id -> existing.hasCapability(id) != caps.hasCapability(id) }
                                        && AndroidConnectionStatusProvider.transports.none { transport -> existing.hasTransport(transport) != caps.hasTransport(transport) }
                                } == true) {
                                    break
                                }
                            // Stored capabilities get a new two-minute freshness deadline measured
                            // by the provider's ticker.
                            val updated = ConnectionSnapshot(current.network, caps, Deadline.after(ticker, 2, TimeUnit.MINUTES))
                            // Compare-and-set pattern: ensures lock-free atomicity without race conditions
                            if (snapshot.compareAndSet(current, updated)) {
                                // The status is computed once and the same value is given to every
                                // observer.
                                val newStatus = statusOf(updated)
                                for (observer in connectionStatusObservers) {
                                    observer.onConnectionStatusChanged(newStatus)
                                    }
                                break
                                }
                        }
                        // Child callbacks are notified after the cached capabilities are updated
                        for (child in AndroidConnectionStatusProvider.childCallbacks) {
                            (child as ConnectivityManager.NetworkCallback).onCapabilitiesChanged(network, caps)
                            }
                        }
                    }
            0 -> (owner as MainActivity).runOnUiThread { with(owner) { redetectHotspot() } }
              else -> super.onCapabilitiesChanged(network, caps)
                }
    }

    override fun onLost(network: Network) {
        when (classId.toInt()) {
         1 -> (owner as AndroidConnectionStatusProvider).run {
                // Losing a network that is not the cached one leaves the cache and children
                // untouched.
                if (network == currentSnapshot().network) {
                    clearCacheAndNotifyObservers()
                    // Child callbacks are notified after the cached snapshot is cleared
                    for (child in AndroidConnectionStatusProvider.childCallbacks) {
                        (child as ConnectivityManager.NetworkCallback).onLost(network)
                        }
                    }
                }
            0 -> (owner as MainActivity).runOnUiThread { with(owner) { redetectHotspot() } }
            else -> super.onLost(network)
        }
    }

    /**
     * Resets the forwarding flag so the next availability is forwarded again, then replaces the
     * snapshot outright with one that has no network and no capabilities but a new two-minute
     * deadline. It logs the clear and reports DISCONNECTED to every observer. onUnavailable calls
     * it every time, and onLost calls it only for the cached network.
     */
    fun clearCacheAndNotifyObservers() {
         (owner as AndroidConnectionStatusProvider).run {
                    onAvailableForwarded.set(false)
                    snapshot.set(ConnectionSnapshot(
                        null,
                        null,
                        Deadline.after(ticker, 2, TimeUnit.MINUTES)
                    ))
                    options.getLogger().log(SentryLevel.DEBUG, "Cache cleared - network lost/unavailable")
                    for (observer in connectionStatusObservers) {
                        observer.onConnectionStatusChanged(IConnectionStatusProvider.ConnectionStatus.DISCONNECTED)
                        }
                    }
    }
}
