/*
 * Keeps the chosen server URL, bearer token and paired flag in private shared preferences and
 * sends HTTP requests with HttpURLConnection. settings() and unpair() go through call(), which
 * exchanges JSON; upload() streams a log file with PUT. Every request carries USER_AGENT and, when
 * one is stored, the token. Any request made before a URL is set throws IOException. Changing the
 * URL or losing the pairing also clears the ErrorReports state.
 */
package org.gardetra.rc

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

/**
 * Talks to the GardeTra server: which one (if any) is set up, the pairing's bearer token, the
 * server's settings and the log uploads.
 */
class Server(private val context: ContextWrapper) {
    /**
     * Keys used here are "url", "token" and "paired"; pair() writes "token", the other requests
     * read it, and a new URL or unpair() removes it.
     */
    @JvmField
    val prefs = context.getSharedPreferences("server", Context.MODE_PRIVATE)
    var url: String?
        get() = prefs.getString("url", null)
        set(url) {
        // Setting the same URL again returns early, so an existing pairing survives; any other
        // value drops the token and the paired flag, because they belong to the old server.
        if (url == this.url) return
        prefs.edit().putString("url", url).remove("token").putBoolean("paired", false).apply()
        ErrorReports.forget(context)
    }

    /**
     * Pairs this controller with the code shown in GardeTra: stores the token the server hands out
     * and sets the paired flag. Returns the name of the controller's group, or null for none.
     * Throws Refused for a wrong code, IOException when the server can't be reached.
     */
    @Throws(IOException::class)
    fun pair(code: String): String? {
        val json = call("POST", "/api/controller/v1/pairing", JSONObject().put("code", code).put("serial", Serial.read()))
        val token = json?.optString("token")?.takeIf { it.isNotEmpty() }
            ?: throw IOException("the server's answer isn't GardeTra's")
        prefs.edit().putString("token", token).putBoolean("paired", true).apply()
        return if (json.isNull("group")) null else json.optString("group")
    }

    /** Records whether the app is paired; when it isn't, the error reports' state is forgotten too. */
    fun setPaired(paired: Boolean) {
        // Only the flag changes here; a stored token stays in prefs.
        prefs.edit().putBoolean("paired", paired).apply()
        if (!paired) ErrorReports.forget(context)
    }

    /**
     * The server's settings: where error reports go, who to ask for support, and the controller.
     * Null when the server answers 401 or 404; throws when the answer has no controller.
     */
    @Throws(IOException::class)
    fun settings(): Settings? {
        // A 401 or 404 answer makes call() return null, so settings() returns null too.
        val json = call("GET", "/api/controller/v1/settings") ?: return null
        return Settings(
            errorReports = if (json.isNull("error_reports")) null
                else json.optString("error_reports").takeIf { it.isNotEmpty() },
            support = if (json.isNull("support")) null
                else json.optString("support").takeIf { it.isNotEmpty() },
            controller = json.optString("controller").takeIf { it.isNotEmpty() }
                ?: throw IOException("the server's answer isn't GardeTra's"))
    }

    /**
     * Undoes the pairing: asks the server to drop it and forgets the token locally either way.
     * Errors from the server still propagate.
     */
    fun unpair() {
        try {
            // The answer is ignored: 401 and 404 pass silently, while any other failure still
            // propagates after the finally block runs.
            call("DELETE", "/api/controller/v1/pairing")
        } finally {
            // In finally, so the local pairing is dropped even when call() throws, for example
            // when no URL is set.
            prefs.edit().remove("token").putBoolean("paired", false).apply()
            ErrorReports.forget(context)
        }
    }

    enum class Upload { Stored, Refused, Unpaired }

    /** An app version: its code and name. */
    data class AppVersion(val code: Int, val name: String)

    /**
     * Uploads one log, streaming it from the file. [Upload.Stored] on a 2xx answer,
     * [Upload.Unpaired] on 401 (the pairing is dropped), [Upload.Refused] on any other answer;
     * throws when the server can't be reached.
     */
    @Throws(IOException::class)
    fun upload(file: FlightLogs.LogFile, sha256: String, chosen: Choice?): Upload {
        val server = url ?: throw IOException("no server set up")
        // URLEncoder's form encoding turns spaces into "+"; a path component wants "%20".
        val quoted = URLEncoder.encode(file.name, "UTF-8").replace("+", "%20")
        val connection =
            URL("$server/api/controller/v1/logs/$quoted").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "PUT"
            connection.connectTimeout = 10_000
            // The read timeout is six times call()'s, since the answer only comes after the whole
            // file has been sent.
            connection.readTimeout = 60_000
            connection.doOutput = true
            // The length is read once, before the file is opened, and the bytes copied must match
            // it; a file that changes size in between makes the write fail.
            connection.setFixedLengthStreamingMode(file.currentLength())
            connection.setRequestProperty("User-Agent", USER_AGENT)
            connection.setRequestProperty("Content-Type", "application/octet-stream")
            prefs.getString("token", null)
                ?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            // The hash is sent exactly as the caller passes it; it isn't computed or checked here.
            connection.setRequestProperty("X-SHA256", sha256)
            chosen?.let { connection.setRequestProperty("X-Pilot-Id", it.pilot.id) }
            // The pilot header is sent whenever a choice is given; the group header only when that
            // choice also has a group id.
            chosen?.groupId?.let { connection.setRequestProperty("X-Group-Id", it) }
            // Both streams are closed by use before responseCode is read, so the whole body has
            // gone out first.
            file.open().use { source ->
                connection.outputStream.use { source.copyTo(it) }
            }
            return when (connection.responseCode) {
                in 200..299 -> Upload.Stored
                401 -> {
                    // Only the paired flag and the ErrorReports state are cleared; the token
                    // itself stays stored.
                    setPaired(false)
                    Upload.Unpaired
                }
                else -> Upload.Refused
            }
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Sends one request, with an optional JSON body, and returns the parsed answer: an empty
     * object for a blank 2xx body, null for 401 or 404. It throws Refused for 400 or 429 and
     * IOException for any other status.
     */
    fun call(method: String, path: String, body: JSONObject? = null): JSONObject? {
        val server = url ?: throw IOException("no server set up")
        val connection = URL(server + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.setRequestProperty("User-Agent", USER_AGENT)
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            prefs.getString("token", null)
                ?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                // Kotlin's toByteArray() encodes as UTF-8.
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            return when (connection.responseCode) {
                // Unlike upload(), a 401 here leaves the paired flag untouched.
                404, 401 -> null
                in 200..299 -> {
                    val text = connection.inputStream.bufferedReader().use { it.readText() }
                    if (text.isBlank()) JSONObject()
                    else try {
                        JSONObject(text)
                    } catch (e: JSONException) {
                        // A 2xx answer that isn't JSON comes from some other server.
                        throw IOException("the server's answer isn't GardeTra's")
                    }
                }
                // Falls back to the generic text when Serial.message gives null.
                400 -> throw Refused(Serial.message(connection) ?: "The server refused the request.")
                // Rate limited by the server.
                429 -> throw Refused("Too many attempts from this network. Wait a minute and try again.")
                else -> throw IOException("the server answered ${connection.responseCode}")
            }
        } finally {
            connection.disconnect()
        }
    }

    /** A refusal from the server, with a message meant for the person. */
    class Refused(message: String) : IOException(message)

    /** The settings the server hands out. */
    data class Settings(
        val errorReports: String?,
        val support: String?,
        val controller: String)

    companion object {
        /** Identifies the app version and the device to the server. */
        @JvmField
        val USER_AGENT = "GardeTra/0.6.0 (6000)" +
                " Android ${Build.VERSION.RELEASE}; ${Build.MODEL}"
    }
}
