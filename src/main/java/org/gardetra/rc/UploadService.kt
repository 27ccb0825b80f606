/*
 * Runs a foreground service that uploads waiting flight logs, one scan at a time, on a private
 * HandlerThread. onCreate starts the thread, builds the Handler, shows the notification and
 * registers the network callback, and onDestroy undoes both. Each start command replaces any
 * queued scan. A scan checks pairing, log access and the network in that order, then hashes and
 * uploads each waiting log, writing a SyncStatus after every step.
 */
package org.gardetra.rc

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.HandlerThread
import java.io.IOException
import java.security.MessageDigest

/**
 * Uploads the waiting flight logs in the background, as a foreground service. Each scan runs on
 * [worker]'s own thread, saves what it does with Serial.write for the pilot screen and the Sync
 * tab, and runs again when the network changes or while logs are still being written.
 */
class UploadService : Service() {
    /**
     * There is only one thread, so scans never overlap: a scan posted while another runs waits its
     * turn.
     */
    private val thread = HandlerThread("uploads")
    lateinit var worker: Handler
    private val networkWatch = NetworkWatchCallback(this, 2)

    /**
     * Because this is one Runnable instance, removeCallbacks can find copies of it that are still
     * queued. Exceptions are reported instead of ending the worker thread.
     */
    val scan = Runnable {
        try {
            scanLogs()
        } catch (e: Exception) {
            ErrorReports.report(e)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The thread must be started before its looper is read; until then the looper is null.
        thread.start()
        worker = Handler(thread.looper)
        val notifications = getSystemService(NotificationManager::class.java)!!
        notifications.createNotificationChannel(NotificationChannel("uploads", "Uploads", NotificationManager.IMPORTANCE_LOW))
        startForeground(1, Notification.Builder(this, "uploads").setSmallIcon(android.R.drawable.stat_sys_upload)
            .setContentTitle("GardeTra").setContentText("Uploads the flight logs").build())
        getSystemService(ConnectivityManager::class.java)!!.registerDefaultNetworkCallback(networkWatch)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Drops a queued scan, including the delayed rescan, so repeated starts leave at most one
        // scan waiting. A scan that is already running still finishes.
        worker.removeCallbacks(scan)
        worker.post(scan)
        return START_STICKY
    }

    override fun onDestroy() {
        getSystemService(ConnectivityManager::class.java)!!.unregisterNetworkCallback(networkWatch)
        // quitSafely lets messages that are already due finish, and drops delayed ones such as the
        // three-minute rescan.
        thread.quitSafely()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?) = null

    /** Whether the current network is one that uploads may use. */
    private fun networkAllowed(settings: SyncSettings, over: SyncSettings.UploadOver): Boolean {
        val connectivity = getSystemService(ConnectivityManager::class.java)!!
        val caps = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return false
        val wifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        return when (over) {
            // A network name that can't be seen is null and matches no approved name, so uploads
            // wait.
            SyncSettings.UploadOver.ApprovedWifi -> wifi && settings.currentNetwork() in settings.networks
            SyncSettings.UploadOver.AnyWifi -> wifi && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            SyncSettings.UploadOver.AnyConnection -> caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }

    private fun scanLogs() {
        val server = Server(this)
        val settings = SyncSettings(this)
        val over = settings.uploadOver
        val before = Serial.read(this)
        // Counters from the last saved status carry over. Waiting starts at 0 until the logs are
        // counted.
        var status = SyncStatus(SyncStatus.State.Starting, 0, before.uploaded, before.onServer, before.lastUploadAt, null, over)
        // Each save writes the whole status, and leaving out current clears the file name shown.
        fun save(state: SyncStatus.State, waiting: Int = status.waiting, current: String? = null) {
            status = status.copy(state = state, waiting = waiting, current = current)
            Serial.write(this, status)
        }
        if (!server.prefs.getBoolean("paired", false)) return save(SyncStatus.State.NotPaired)
        ErrorReports.refreshIfDue(this, server)
        if (!Serial.mayRead(this)) return save(SyncStatus.State.NoAccess)
        val logs = FlightLogs(this)
        val all = logs.all()
        val pending = all.filter { it.state == FlightLogs.State.Waiting || it.state == FlightLogs.State.BeingWritten }
        // The on-server count is recounted from the logs' states rather than taken from the saved
        // status.
        status = status.copy(onServer = all.count { it.state == FlightLogs.State.Uploaded })
        // Logs still being written count as waiting too; for example, 3 waiting logs and 1 being
        // written give 4.
        if (!networkAllowed(settings, over)) return save(SyncStatus.State.WaitingForNetwork, pending.size)
        val choice = PilotCache(this).last()
        var waiting = pending.size
        // Only Waiting logs are uploaded, and the same pilot choice goes with every upload in this
        // scan.
        for (log in pending.filter { it.state == FlightLogs.State.Waiting }) {
            save(SyncStatus.State.Uploading, waiting, log.file.name)
            val sha256 = try {
                val digest = MessageDigest.getInstance("SHA-256")
                // The file is read in 64 KiB chunks, so a large log is never held in memory whole.
                log.file.open().use { input ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        digest.update(buffer, 0, read)
                    }
                }
                digest.digest().joinToString("") { "%02x".format(it) }
            } catch (e: IOException) {
                continue
            }
            val result = try {
                server.upload(log.file, sha256, choice)
            } catch (e: IOException) {
                // A network failure ends the scan and leaves the remaining logs untouched.
                return save(SyncStatus.State.Unreachable)
            }
            when (result) {
                Server.Upload.Stored -> {
                    logs.uploaded.edit().putBoolean(Serial.key(log.file), true).apply()
                    // Only Stored lowers waiting: with 4 pending and 3 stored, Done is saved with
                    // 1.
                    waiting--
                    status = status.copy(uploaded = status.uploaded + 1, onServer = status.onServer + 1, lastUploadAt = System.currentTimeMillis())
                }
                Server.Upload.Unpaired -> return save(SyncStatus.State.NotPaired)
                // A refused log keeps its count, and the loop moves on to the next log.
                Server.Upload.Refused -> {}
            }
        }
        save(SyncStatus.State.Done, waiting)
        // Logs still being written are scanned again once they may be finished.
        if (pending.any { it.state == FlightLogs.State.BeingWritten }) worker.postDelayed(scan, 3 * 60_000L)
    }
}
