package org.gardetra.rc

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import io.sentry.RequestDetails
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private fun checkUpdate(updates: RequestDetails, server: Server) =
    updates.check(server)

/** Fetches the published APK into the cache and returns an intent to
 *  install it. */
private fun downloadUpdate(updates: RequestDetails, server: Server): Intent {
    val ctx = updates.url as Context
    val dir = File(ctx.cacheDir, "updates").apply { mkdirs() }
    val apk = File(dir, "GardeTra.apk")
    val part = File(dir, "GardeTra.apk.part")
    val base = server.url ?: throw IOException("no server set up")
    val conn = URL("$base/api/controller/v1/release/GardeTra.apk")
        .openConnection() as HttpURLConnection
    try {
        conn.setRequestProperty("User-Agent", Server.USER_AGENT)
        conn.connectTimeout = 10_000
        conn.readTimeout = 60_000
        if (conn.responseCode != 200) throw IOException("the server answered ${conn.responseCode}")
        conn.inputStream.use { input ->
            part.outputStream().use { output ->
                input.copyTo(output)
            }
        }
    } finally {
        conn.disconnect()
    }
    if (!part.renameTo(apk)) throw IOException("the download couldn't be kept")
    // The APK is shared through the app's own FileProvider authority.
    val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.updates", apk)
    return Intent(Intent.ACTION_VIEW)
        .setDataAndType(uri, "application/vnd.android.package-archive")
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
}

private suspend fun install(
    ctx: Context, updates: RequestDetails, server: Server,
    state: MutableState<UpdateStep>,
) {
    try {
        val install = withContext(Dispatchers.IO) { downloadUpdate(updates, server) }
        ctx.startActivity(install)
        state.value = UpdateStep.Idle
    } catch (e: Exception) {
        state.value = UpdateStep.DownloadFailed
    }
}
