/*
 * Implements Android network callbacks whose behaviour depends on classId, and owner is cast to
 * the type that the branch expects. With classId 0 it asks MainActivity to refresh the network on
 * its UI thread. Any other classId queues a scan on UploadService's worker. If owner does not
 * match the expected type, the cast throws.
 */
package org.gardetra.rc

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class NetworkWatchCallback(private val owner: Any, private val classId: Byte) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (classId.toInt()) {
            0 -> (owner as MainActivity).runOnUiThread { with(owner) { refreshNetwork() } }
            else -> (owner as UploadService).run {
                    // Removing before posting keeps at most one scan pending. For example, three
                    // availability events that arrive before the worker runs lead to a single
                    // scan.
                    worker.removeCallbacks(scan)
                    worker.post(scan)
                }
        }
    }

    override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
        when (classId.toInt()) {
            0 -> (owner as MainActivity).runOnUiThread { with(owner) { refreshNetwork() } }
              else -> super.onCapabilitiesChanged(network, caps)
                }
    }

    override fun onLost(network: Network) {
        when (classId.toInt()) {
            0 -> (owner as MainActivity).runOnUiThread { with(owner) { refreshNetwork() } }
            else -> super.onLost(network)
        }
    }
}
