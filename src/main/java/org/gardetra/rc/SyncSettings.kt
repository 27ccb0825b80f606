package org.gardetra.rc

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import java.time.LocalDate

/**
 * The sync's settings, in the "sync" preferences: the date logs are synced from ("sync_from", an
 * ISO date; missing for all logs), the networks uploads may use ("upload_over") and the approved
 * Wi-Fi networks ("networks").
 */
class SyncSettings(val context: Context) {
    val prefs = context.getSharedPreferences("sync", Context.MODE_PRIVATE)

    /*
     * Three constants, with ordinals in declaration order starting at ApprovedWifi.
     */
    enum class UploadOver {
        ApprovedWifi,
        AnyWifi,
        AnyConnection
    }

    var uploadOver: UploadOver
        get() = prefs.getString("upload_over", null)?.let { runCatching { UploadOver.valueOf(it) }.getOrNull() } ?: UploadOver.AnyWifi
        set(value) = prefs.edit().putString("upload_over", value.name).apply()

    val networks: Set<String> get() = prefs.getStringSet("networks", null).orEmpty()

    /** Logs from [date] on are synced; null syncs all logs. */
    fun setSyncFrom(date: LocalDate?) =
        prefs.edit().apply { if (date == null) remove("sync_from") else putString("sync_from", date.toString()) }.apply()

    /** The name of the Wi-Fi network this controller is on, or null when there is none or it can't be seen. */
    fun currentNetwork(): String? {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return null
        if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return null
        @Suppress("DEPRECATION")
        val ssid = context.applicationContext.getSystemService(WifiManager::class.java)!!.connectionInfo?.ssid ?: return null
        return ssid.removeSurrounding("\"").takeIf { it.isNotEmpty() && it != WifiManager.UNKNOWN_SSID && it != "<unknown ssid>" }
    }
}
