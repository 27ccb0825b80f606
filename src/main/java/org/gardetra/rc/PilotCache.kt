package org.gardetra.rc

import android.content.Context
import org.json.JSONObject

/**
 * The pilot list as last fetched ("list_v1", the server's JSON) and the last choice ("last", the
 * pilot's and the group's ids as "pilot:group"; missing for "Not in the list").
 */
class PilotCache(context: Context) {
    val prefs = context.getSharedPreferences("pilots", Context.MODE_PRIVATE)

    fun choose(choice: Choice?) =
        prefs.edit().apply { if (choice == null) remove("last") else putString("last", "${choice.pilot.id}:${choice.groupId ?: ""}") }.apply()

    /** The last choice, resolved against the saved list; null when none was made or the pilot is gone. */
    fun last(): Choice? {
        val (pilotId, groupId) = Serial.parse(prefs.getString("last", null) ?: return null)
        val list = Serial.fromJson(JSONObject(prefs.getString("list_v1", null) ?: return null))
        return list.pilots.find { it.id == pilotId }?.let { list.choiceFor(it, groupId) }
    }
}
