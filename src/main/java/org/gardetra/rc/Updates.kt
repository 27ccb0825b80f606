package org.gardetra.rc

import android.content.Context
import java.io.IOException

/** The release the server offers, kept in the "updates" preferences ("code", "name"). */
class Updates(val context: Context) {
    val prefs = context.getSharedPreferences("updates", Context.MODE_PRIVATE)

    /** The stored release, when it is newer than this app. */
    val available: Server.AppVersion?
        get() = prefs.getInt("code", 0).takeIf { it > VERSION_CODE }?.let { Server.AppVersion(it, prefs.getString("name", null) ?: "$it") }

    /** Asks the server for its release and stores it; Unreachable when the server can't be reached. */
    fun check(server: Server): UpdateStep = try {
        server.call("GET", "/api/controller/v1/release")?.let {
            prefs.edit().putInt("code", it.getInt("code")).putString("name", it.optString("name")).apply()
        }
        UpdateStep.UpToDate
    } catch (e: IOException) {
        UpdateStep.Unreachable
    } catch (e: org.json.JSONException) {
        UpdateStep.Unreachable
    }

    companion object {
        /** This app's version code, as in Server.USER_AGENT. */
        const val VERSION_CODE = 6000

        fun listener(f: () -> Unit) = UpdatesListener(f)
    }
}
