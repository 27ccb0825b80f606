/*
 * Builds the Compose screens that pair a controller with a server, ask for access to the flight
 * logs, confirm an empty folder and report the state of the logs. `Pairing` holds the pairing
 * state and its callbacks and hands plain values to the stateless `PairingScreen`. The other
 * functions are helpers used around these screens: they save and load the sync status in shared
 * preferences, parse the pilot list JSON and server error bodies, build file keys and folder
 * labels, check log access and read the serial number.
 */
package org.gardetra.rc

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.DocumentsContract

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import java.io.IOException
import java.net.HttpURLConnection
import java.util.ArrayList

import org.gardetra.rc.ui.Button
import org.gardetra.rc.ui.ButtonKind
import org.gardetra.rc.ui.CodeInput
import org.gardetra.rc.ui.Colors
import org.gardetra.rc.ui.ConfirmDialog
import org.gardetra.rc.ui.InlineNotification
import org.gardetra.rc.ui.LabelledCode
import org.gardetra.rc.ui.NotificationKind
import org.gardetra.rc.ui.TextInput
import org.gardetra.rc.ui.Type
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Serial {
    /**
     * Stateless pairing screen. When `group` is non-null it shows the paired result with Continue and
     * Unpair buttons; otherwise it shows the address field (only when `addressNeeded`), the code
     * field, any problem and the Pair button. The serial number is shown in both cases.
     */
    @Composable
    fun PairingScreen(form: PairingForm, addressNeeded: Boolean, group: String?, serial: String, unpairing: Boolean, onAddress: (String) -> Unit, onCode: (String) -> Unit, onPair: () -> Unit, onContinue: () -> Unit, onUnpair: () -> Unit) {
        val focusManager = LocalFocusManager.current
        // The Pair button clears the focus, so the keyboard closes, before it pairs.
        val pairAndClearFocus = remember(onPair, focusManager) { { focusManager.clearFocus(); onPair() } }
        // A tap anywhere outside the fields clears the focus too.
        val handler = remember(focusManager) { PairingScreenGestures(focusManager, 0) }
        // The pointer input is attached outside the scroll and padding, so it covers the full
        // screen. Padding is 32 horizontally and 24 vertically.
        Column(
            Modifier.fillMaxSize().background(Colors.background, RectangleShape).pointerInput(Unit, handler)
                .verticalScroll(rememberScrollState()).padding(horizontal = 32.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            BasicText("Pair this controller", Modifier.semantics { heading() }, Type.heading04.copy(color = Colors.textPrimary))
            // Caps the width of the inline notifications and the address field at 480.
            val narrow = Modifier.widthIn(max = 480.dp)
            // A non-null group means pairing has succeeded.
            if (group != null) {
                // An empty group string means the controller belongs to the organisation but to no
                // group. For example, "Ops" gives "This controller is in the group Ops.".
                val pairedText = if (group.length == 0) "This controller is in the organisation, without a group."
                    else "This controller is in the group $group."
                InlineNotification(NotificationKind.Success, "Paired", pairedText, narrow)
                Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                    // Continue does nothing while the unpairing runs.
                    val next = remember(unpairing, onContinue) { { runForFlag(0, unpairing, onContinue) } }
                    Button("Continue", next)
                    // A non-null label is passed to the Unpair button only while unpairing is in progress.
                    Button("Unpair", onUnpair, kind = ButtonKind.Secondary, busyLabel = if (unpairing) "Unpairing…" else null)
                }
            } else {
                // The address field appears only when no server address is known yet.
                if (addressNeeded) {
                    TextInput(form.address, onAddress, narrow, null, "The address you open GardeTra at in a browser, such as logbook.example.", form.addressError, false, form.busy, KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Next), null)
                }
                // The code field shows the form's code error and is disabled in the same way as the
                // address field while the form is busy.
                CodeInput(form.code, onCode, null, "8 letters and digits, from Pair a controller in GardeTra’s web app.", form.codeError, form.busy)
                // With a problem, its title and text are shown as an error notification.
                form.problem?.let { problem -> InlineNotification(NotificationKind.Error, problem.title, problem.text, narrow) }
                // The Pair button runs pairAndClearFocus rather than onPair directly, and shows
                // "Pairing…" while the form is busy.
                Button("Pair", pairAndClearFocus, busyLabel = if (form.busy) "Pairing…" else null)
            }
            // The serial number is placed after both branches, so it is always the last item in the
            // column.
            LabelledCode(serial, null)
        }
    }

    /**
     * Explains why the app needs access to the flight logs. The text and buttons depend on two things:
     * whether access comes from a folder picker (`usesPicker`) or from the storage permission, and
     * whether that access was already refused.
     */
    @JvmStatic
    @Composable
    fun LogAccessScreen(usesPicker: Boolean, refused: Boolean, onPrimary: () -> Unit, onSecondary: () -> Unit) {
        val style = Type.bodyCompact02.copy(color = Colors.textPrimary)
        val bold = SpanStyle(fontWeight = FontWeight.SemiBold)
        // This screen has no scroll or pointer handler. Only the background and the 32/24 padding
        // are applied.
        Column(
            Modifier.fillMaxSize().background(Colors.background, RectangleShape).padding(horizontal = 32.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            BasicText("Allow access to the flight logs", Modifier.semantics { heading() }, Type.heading04.copy(color = Colors.textPrimary))
            // The inner column holding the explanation text is capped at a width of 600.
            Column(Modifier.widthIn(max = 600.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                BasicText("GardeTra uploads the flight logs that DJI Pilot 2 keeps on this controller, so they appear in the logbook.", style = style)
                // Picker mode: a refused request explains where the logs live, while a first request
                // explains which choices to make in the system folder dialog. Permission mode: after a
                // refusal, the text points to the permission in Android's settings; before one, it
                // describes the system prompt that follows.
                BasicText(buildAnnotatedString {
                    if (usesPicker && refused) {
                        append("No folder chosen, so no logs are uploaded. DJI Pilot 2 keeps them in ")
                        withStyle(bold) { append("DJI › com.dji.industry.pilot › FlightRecord") }
                        append(".")
                    } else if (usesPicker) {
                        append("Android will now show DJI Pilot 2’s log folder. Choose ")
                        withStyle(bold) { append("Allow access to “FlightRecord”") }
                        append(", then ")
                        withStyle(bold) { append("Allow") }
                        append(". GardeTra only reads the flight logs.")
                    } else if (refused) {
                        append("Access was refused, so no logs are uploaded. In Android’s settings for ")
                        append("GardeTra")
                        append(", open ")
                        withStyle(bold) { append("Permissions") }
                        append(", then ")
                        withStyle(bold) { append("Storage") }
                        append(", and choose ")
                        withStyle(bold) { append("Allow") }
                        append(".")
                    } else {
                        append("Android will now ask whether GardeTra may access photos, media and files. Choose ")
                        withStyle(bold) { append("Allow") }
                        append(". GardeTra only reads the flight logs.")
                    }
                }, style = style)
            }
            // Before a refusal, Continue calls onPrimary. After a refusal, the button calls
            // onSecondary to retry, either by choosing a folder or by opening settings. Both add 16 of
            // top padding above the button on top of the column spacing.
            if (!refused) {
                Button("Continue", onPrimary, Modifier.padding(top = 16.dp))
            } else {
                // The label follows the access mode: "Choose folder" in picker mode, "Open Android
                // settings" otherwise.
                Button(if (usesPicker) "Choose folder" else "Open Android settings", onSecondary, Modifier.padding(top = 16.dp))
            }
        }
    }

    /**
     * Asks for confirmation when a chosen folder holds no flight logs, names that folder and points to
     * FlightRecord. The three callbacks are passed straight to ConfirmDialog.
     */
    @Composable
    fun EmptyFolderDialog(name: String, onConfirm: () -> Unit, onCancel: () -> Unit, onHelp: () -> Unit) {
        // The folder name is wrapped in curly quotes. For example, "DJI" gives "“DJI” has no
        // flight logs. They are in the folder FlightRecord.".
        val message = buildAnnotatedString {
            append("“" + name + "” has no flight logs. They are in the folder ")
            withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) { append("FlightRecord") }
            append(".")
        }
        ConfirmDialog(message, onConfirm, onCancel, onHelp)
    }

    /**
     * Shows one inline notification for the current logs notice, with its own text and optional
     * action.
     */
    @Composable
    fun LogsNotification(notice: LogsNotice, onAction: () -> Unit) {
        // NothingFound and Unreadable share the fallback text used when no support contact
        // is given. For example, support "the fleet desk" gives "Flown already? Contact
        // the fleet desk.".
        val noSupport = "Ask whoever set up GardeTra."
        when (notice) {
            // NotFound offers "Search controller" through onAction and shows "Searching…" while a
            // search is running.
            is LogsNotice.NotFound -> InlineNotification(NotificationKind.Info, "No flight logs found", "DJI Pilot 2 may keep them in another folder.", action = "Search controller", onAction = onAction, busyLabel = if (notice.searching) "Searching…" else null)
            // Found carries no action.
            LogsNotice.Found -> InlineNotification(NotificationKind.Success, "Flight logs found", "GardeTra uses this folder from now on.")
            is LogsNotice.NothingFound -> {
                val contact = notice.support?.let { "Contact $it." } ?: noSupport
                val searchingLabel = if (notice.searching) "Searching…" else null
                InlineNotification(NotificationKind.Info, "No flight logs on this controller", "Flown already? ".plus(contact), action = "Search again", onAction = onAction, busyLabel = searchingLabel)
            }
            // Unreadable is shown as an error with no action button, because searching
            // again would not help.
            is LogsNotice.Unreadable -> InlineNotification(NotificationKind.Error, "Can’t read the flight logs", notice.support?.let { "Contact $it." } ?: noSupport)
        }
    }

    /**
     * Holds the state of the pairing flow and passes plain values and remembered callbacks to
     * PairingScreen. A null `address` means the user must type the server address.
     */
    @Composable
    fun Pairing(server: Server, address: String?, onServer: (String?) -> Unit, onPaired: () -> Unit, onContinue: () -> Unit) {
        // A coroutine scope tied to this composition. Work launched from the pair and unpair
        // actions runs in it.
        val scope = rememberCoroutineScope()
        // The form starts empty and lives as long as this composition. It is not saved across
        // recreation.
        val formState = remember { mutableStateOf(PairingForm()) }
        // The paired group is saved with rememberSaveable, so it survives recreation.
        val groupState = rememberSaveable { mutableStateOf<String?>(null) }
        // True while an unpair request is in progress. It is passed to the screen and is also
        // captured by the unpair action.
        val unpairingState = remember { mutableStateOf(false) }
        // The serial number is read only once per composition and then kept, because reading
        // it starts a process.
        val serial = remember { read() }
        // Both field callbacks capture only the remembered form state, so they are built once
        // and never rebuilt.
        val onAddress = remember { { it: String -> formState.value = formState.value.copy(address = it) } }
        val onCode = remember { { it: String -> formState.value = formState.value.copy(code = it) } }
        // The pair action is rebuilt when anything it is built from changes.
        val onPair = remember<() -> Unit>(address, onServer, scope, onPaired, server, groupState) {
            PairingPairAction(address, onServer, scope, formState, onPaired, server, groupState)
        }
        // The unpair action uses neither address nor callbacks, so only the scope, the server and
        // the group state can make it stale.
        val onUnpair = remember(scope, server, groupState) { PairingUnpairAction(scope, unpairingState, server, groupState, formState) }
        PairingScreen(formState.value, address == null, groupState.value, serial, unpairingState.value, onAddress, onCode, onPair, onContinue, onUnpair)
    }

    /**
     * Rebuilds the last saved sync status from the "sync_status" preferences, using the same keys that
     * `write` stores.
     */
    fun read(context: Context): SyncStatus {
        val prefs = context.getSharedPreferences("sync_status", Context.MODE_PRIVATE)
        val stateName = prefs.getString("state", null)
        // Unknown stored names fall back to the defaults
        val state = if (stateName != null) {
            runCatching { SyncStatus.State.valueOf(stateName) }.getOrNull() ?: SyncStatus.State.Starting
        } else {
            SyncStatus.State.Starting
        }
        // The counters and the timestamp default to 0 when they were never written. `current` stays
        // null when missing.
        val waiting = prefs.getInt("waiting", 0)
        val uploaded = prefs.getInt("uploaded", 0)
        val onServer = prefs.getInt("on_server", 0)
        val lastUploadAt = prefs.getLong("last_upload_at", 0L)
        val current = prefs.getString("current", null)
        // A missing or unknown upload-over name falls back to AnyWifi, just as a missing state falls
        // back to Starting.
        val overName = prefs.getString("upload_over", null)
        val uploadOver = if (overName != null) {
            runCatching { SyncSettings.UploadOver.valueOf(overName) }.getOrNull() ?: SyncSettings.UploadOver.AnyWifi
        } else {
            SyncSettings.UploadOver.AnyWifi
        }
        return SyncStatus(state, waiting, uploaded, onServer, lastUploadAt, current, uploadOver)
    }

    /**
     * Saves every field under the keys `read` expects. `apply()` writes to disk in the background and
     * returns at once.
     */
    fun write(service: UploadService, status: SyncStatus) {
        service.getSharedPreferences("sync_status", Context.MODE_PRIVATE).edit().putString("state", status.state.name).putInt("waiting", status.waiting).putInt("uploaded", status.uploaded).putInt("on_server", status.onServer).putLong("last_upload_at", status.lastUploadAt).putString("current", status.current).putString("upload_over", status.uploadOver.name).apply()
    }

    /**
     * Builds a PilotList from a JSON object that must contain both "groups" and "pilots" arrays; if
     * either is missing, getJSONArray throws JSONException.
     */
    fun fromJson(json: JSONObject): PilotList {
        val groupsJson = json.getJSONArray("groups")
        val pilotsJson = json.getJSONArray("pilots")
        // An explicit JSON null gives a null controller group. Any string, including an empty one, is
        // kept as it is.
        val controllerGroup = if (json.isNull("controller_group")) {
            null
        } else {
            json.getString("controller_group")
        }
        // Groups keep the order of the JSON array, and each one must have string "id" and "name"
        // fields.
        val groups = ArrayList<Group>(groupsJson.length())
        var g = 0
        while (g < groupsJson.length()) {
            val group = groupsJson.getJSONObject(g)
            groups.add(Group(group.getString("id"), group.getString("name")))
            g++
        }
        val pilots = ArrayList<Pilot>(pilotsJson.length())
        var i = 0
        while (i < pilotsJson.length()) {
            val pilot = pilotsJson.getJSONObject(i)
            // Each pilot needs "id", "name", "groups" and "other_groups". The two arrays become lists
            // of strings in the same order.
            pilots.add(Pilot(pilot.getString("id"), pilot.getString("name"), strings(pilot.getJSONArray("groups")), strings(pilot.getJSONArray("other_groups"))))
            i++
        }
        return PilotList(controllerGroup, groups, pilots)
    }

    /**
     * Copies a JSON array of strings into a list sized to the array. An empty array gives an empty
     * list.
     */
    fun strings(array: JSONArray): ArrayList<String> {
        val list = ArrayList<String>(array.length())
        var i = 0
        while (i < array.length()) {
            list.add(array.getString(i))
            i++
        }
        return list
    }

    /**
     * Adds "s" except for exactly 1: 1 gives "1 log", while 0 gives "0 logs" and 2 gives "2 logs".
     */
    fun plural(count: Int): String {
        return count.toString() + " log" + (if (count == 1) "" else "s")
    }

    // Server error text from the JSON "message" field of the error body, if any
    @Throws(IOException::class)
    fun message(connection: HttpURLConnection): String? {
        // A missing error stream, a body that is not JSON, or a missing or blank "message" all yield
        // null. IOException from reading is not caught and reaches the caller.
        try {
            val inputStream = connection.errorStream ?: return null
            val text = inputStream.bufferedReader().use { it.readText() }
            val message = JSONObject(text).optString("message")
            return if (!message.isBlank()) message else null
        } catch (e: JSONException) {
            return null
        }
    }

    // Splits "first:second"; a missing or empty second part becomes null
    fun parse(text: String): Pair<String, String?> {
        // "abc:def" gives ("abc", "def"), "abc" and "abc:" give ("abc", null), and in "a:b:c" the
        // third part is dropped.
        val parts = text.split(':')
        val first = parts[0]
        val second = if (1 < parts.size) parts[1] else null
        return Pair(first, if (second != null && second.length != 0) second else null)
    }

    /**
     * Builds a key from name, size and modification time, so a file changed in place gets a new key.
     * For example, "x.txt" of length 10 modified at 5 gives "x.txt|10|5".
     */
    fun key(file: FlightLogs.LogFile): String {
        return file.name + "|" + file.length + "|" + file.lastModified
    }

    // Folders on primary storage are shown as paths relative to its root
    fun label(uri: Uri): String {
        // A URI that is not a document tree makes getTreeDocumentId throw; in that case the whole URI
        // string is used as the label.
        val documentId = try {
            DocumentsContract.getTreeDocumentId(uri)
        } catch (e: IllegalArgumentException) {
            return uri.toString()
        }
        // Only trees from the external storage provider on primary storage are shortened. Other
        // document ids, such as those for removable volumes, are returned unchanged.
        if (uri.authority == "com.android.externalstorage.documents" && documentId.startsWith("primary:")) {
            val path = if (documentId.startsWith("primary:")) {
                documentId.substring(8)
            } else {
                documentId
            }
            // Removing the "primary:" prefix and trimming slashes turns "primary:DJI/FlightRecord/"
            // into "DJI/FlightRecord".
            return path.trim('/')
        }
        return documentId
    }

    /**
     * Log access is granted in picker mode when at least one folder tree has been chosen, and
     * otherwise when the storage read permission is granted.
     */
    fun mayRead(context: ContextWrapper): Boolean {
        return if (FlightLogs.usesFolderPicker) {
            FlightLogs(context).chosenTrees().isNotEmpty()
        } else {
            context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
    }

    // The controller's serial number, or "" when it can't be read
    fun read(): String {
        // Runs getprop for "ro.serialno" and keeps the first output line trimmed, then ends the
        // process, which closes its pipes. No output gives "", and only IOException is caught.
        try {
            val process = ProcessBuilder("getprop", "ro.serialno").start()
            try {
                return process.inputStream.bufferedReader().use { it.readLine()?.trim() } ?: ""
            } finally {
                process.destroy()
            }
        } catch (e: IOException) {
            return ""
        }
    }
}
