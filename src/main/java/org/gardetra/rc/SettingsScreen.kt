/*
 * Builds the controller app's settings screen in Compose: a top bar over vertical tabs for sync,
 * networks, pairing and app updates. SettingsScreen owns the editable state, seeds it from
 * SharedPreferences and the settings object, and hands values and callbacks to the stateless tab
 * composables, which only report clicks back. Each callback updates Compose state first and then
 * writes the same value to preferences, so the screen redraws at once and the choice persists.
 * AppTab alone keeps its own update state and runs server calls in a coroutine scope tied to the
 * composition.
 */
package org.gardetra.rc

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TreeSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.gardetra.rc.ui.Button
import org.gardetra.rc.ui.ButtonKind
import org.gardetra.rc.ui.CarbonIcons
import org.gardetra.rc.ui.Colors
import org.gardetra.rc.ui.ContainedList
import org.gardetra.rc.ui.DangerDialog
import org.gardetra.rc.ui.Icon
import org.gardetra.rc.ui.InfoCallout
import org.gardetra.rc.ui.InlineLoading
import org.gardetra.rc.ui.ListItem
import org.gardetra.rc.ui.ListRow
import org.gardetra.rc.ui.PlexMono
import org.gardetra.rc.ui.RadioButton
import org.gardetra.rc.ui.TopBar
import org.gardetra.rc.ui.Type
import org.gardetra.rc.ui.VerticalTabs
import org.gardetra.rc.ui.WarningIcon

private fun checkUpdate(updates: Updates, server: Server) =
    updates.check(server)

/** Fetches the published APK into the cache and returns an intent to
 *  install it. */
private fun downloadUpdate(updates: Updates, server: Server): Intent {
    val ctx = updates.context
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

internal suspend fun install(
    ctx: Context, updates: Updates, server: Server,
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

/**
 * Shows the day without padding, an English short month name and a four-digit year. Locale.ENGLISH
 * keeps month names from following the device language. Used for the sync start date field.
 */
val DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)
/**
 * Same as DATE plus 24-hour time. Used for the last upload, which SyncTab first moves into the
 * system time zone.
 */
val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm", Locale.ENGLISH)

/**
 * The only place that writes sync_from and networks to preferences; the tabs receive plain values
 * and lambdas.
 */
@Composable
fun SettingsScreen(settings: SyncSettings, serverName: String?, currentNetwork: String?, networkKnown: Boolean,
                   onNetworkAccess: () -> Unit, onUnpair: () -> Unit, onAddNetwork: () -> Unit, onViewLogs: () -> Unit,
                   onBack: () -> Unit, status: SyncStatus?, tab: SettingsTab, server: Server, updates: Updates,
                   version: Server.AppVersion?, logFolder: String?, onSetFolder: () -> Unit) {
    // Every preference read and write below goes through this one object.
    val prefs = settings.prefs
    BackHandler(onBack = onBack)
    // Only the tab survives recreation through rememberSaveable. The other states are re-read from
    // preferences and settings, which hold the same values because every change is written there
    // too.
    var selected by rememberSaveable { mutableStateOf(tab) }
    var uploadOver by remember { mutableStateOf(settings.uploadOver) }
    var networks by remember {
        // Copied into a TreeSet so the list stays sorted and the state never holds the set that
        // getStringSet returned.
        mutableStateOf((prefs.getStringSet("networks", emptySet()) ?: emptySet()).toCollection(TreeSet()))
    }
    // Stored through LocalDate.toString in ISO form, so parse reads it back; a stored value in any
    // other form would make parse throw. A missing key means all logs are synced.
    var syncFrom by remember { mutableStateOf(prefs.getString("sync_from", null)?.let { LocalDate.parse(it) }) }
    var confirmUnpair by remember { mutableStateOf(false) }
    val context = LocalContext.current
    Column(Modifier.fillMaxSize().background(Colors.background)) {
        TopBar("Settings", onBack)
        VerticalTabs(SettingsTab.entries.map { it.label }, selected.ordinal, { selected = SettingsTab.entries[it] },
                     Modifier.weight(1f).padding(start = 16.dp, end = 16.dp, bottom = 16.dp)) {
            // Each tab starts with its own scroll position: keyed on the tab's ordinal, so any tab
            // switch builds a fresh ScrollState at offset 0.
            val scrollState = remember(selected.ordinal) { ScrollState(0) }
            // A one-shot request: setting it true asks for a scroll to the bottom, and the effect
            // resets it, so a later request changes the effect key again.
            var scrollToEnd by remember { mutableStateOf(false) }
            LaunchedEffect(scrollToEnd) {
                if (scrollToEnd) {
                    scrollState.animateScrollTo(scrollState.maxValue)
                    scrollToEnd = false
                }
            }
            // weight(1f) bounds the scrolling column and lets the gradient sit at its bottom.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                Column(Modifier.verticalScroll(scrollState)) {
                    when (selected) {
                        SettingsTab.Sync -> SyncTab(status, syncFrom, {
                            syncFrom = null
                            prefs.edit().remove("sync_from").apply()
                        }, {
                            // The picker opens on the chosen date, or on today when none is set.
                            // Cancelling the picker keeps the old value.
                            val initial = syncFrom ?: LocalDate.now()
                            DatePickerDialog(context, { _, year, month, day ->
                                val date = LocalDate.of(year, month + 1, day)
                                syncFrom = date
                                prefs.edit().putString("sync_from", date.toString()).apply()
                            }, initial.year, initial.monthValue - 1, initial.dayOfMonth).show()
                        }, onAddNetwork, onViewLogs, logFolder, onSetFolder)
                        SettingsTab.Networks -> NetworksTab(uploadOver, {
                            uploadOver = it
                            settings.uploadOver = it
                            // The networks list appears below the choice, so it is scrolled into view.
                            scrollToEnd = true
                        }, networks, currentNetwork, networkKnown, onNetworkAccess, {
                            // A new TreeSet replaces the old one rather than being mutated, so the state
                            // receives a different object and recomposes when the contents change. Adding
                            // a name already present yields an equal set, and the write is repeated
                            // harmlessly.
                            networks = TreeSet(networks + it)
                            prefs.edit().putStringSet("networks", networks).apply()
                        }, {
                            networks = TreeSet(networks - it)
                            prefs.edit().putStringSet("networks", networks).apply()
                        })
                        SettingsTab.Pairing -> PairingTab(serverName) { confirmUnpair = true }
                        SettingsTab.App -> AppTab(server, updates, version)
                    }
                }
                // canScrollForward is true only while content extends below the viewport, so the
                // fade disappears at the bottom or when the content is short.
                if (scrollState.canScrollForward) {
                    Box(
                        Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(48.dp)
                            .background(Brush.verticalGradient(listOf(Colors.background.copy(alpha = 0f), Colors.background)))
                    )
                }
            }
        }
    }
    // Drawn after the Column so it sits over the screen. Confirm clears the flag before calling
    // onUnpair; dismiss only clears it.
    if (confirmUnpair) DangerDialog({
        confirmUnpair = false
        onUnpair()
    }, { confirmUnpair = false })
}

/**
 * Shows sync status and the start-date choice; the date itself is held and stored by
 * SettingsScreen.
 */
@Composable
fun SyncTab(status: SyncStatus?, syncFrom: LocalDate?, onFromAll: () -> Unit, onFromPick: () -> Unit,
            onAddNetwork: () -> Unit, onViewLogs: () -> Unit, logFolder: String?, onSetFolder: () -> Unit) {
    status?.let { s ->
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // These four states get a warning icon; every other state shows its summary alone.
            val warn = s.state in setOf(SyncStatus.State.NotPaired, SyncStatus.State.NoAccess, SyncStatus.State.WaitingForNetwork, SyncStatus.State.Unreachable)
            if (warn) WarningIcon(Modifier.padding(top = 1.dp))
            Text(s.summary())
        }
        val uploaded = s.uploaded
        // With uploaded 0 and onServer 5 it reports the server already had them. With uploaded 1
        // it says "1 log uploaded, the last at" and the time; with 3 it says "3 logs".
        val detail = when {
            uploaded == 0 && s.onServer > 0 -> "GardeTra already had them"
            uploaded == 0 -> "No logs uploaded yet"
            else -> {
                val time = Instant.ofEpochMilli(s.lastUploadAt).atZone(ZoneId.systemDefault())
                "$uploaded ${if (uploaded == 1) "log" else "logs"} uploaded, the last at ${TIME.format(time)}"
            }
        }
        Text(detail, true)
    }
    Row(Modifier.offset(x = (-16).dp)) {
        // The shortcut appears only while sync waits for a network under ApprovedWifi; a null
        // status skips it.
        if (status?.state == SyncStatus.State.WaitingForNetwork && status.uploadOver == SyncSettings.UploadOver.ApprovedWifi)
            Button("Add a network", onAddNetwork, kind = ButtonKind.Ghost)
        Button("Show logs", onViewLogs, kind = ButtonKind.Ghost)
    }
    Label("Sync logs from", Modifier.padding(top = 24.dp))
    RadioButton("All logs", syncFrom == null, onFromAll)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Tapping this reopens the picker through onFromPick even when it is already selected. It
        // turns on only once a date has been picked.
        RadioButton("From a date", syncFrom != null, onFromPick)
        syncFrom?.let { DateField(DATE.format(it), onFromPick, Modifier.padding(start = 24.dp)) }
    }
    // The section is hidden when logFolder is null; tapping the path calls onSetFolder.
    logFolder?.let { ContainedList("Log folder", Modifier.padding(top = 24.dp)) { ListItem(it, onClick = onSetFolder) } }
}

/**
 * Offers three upload modes; managing approved networks appears only under ApprovedWifi.
 */
@Composable
fun NetworksTab(over: SyncSettings.UploadOver, onOver: (SyncSettings.UploadOver) -> Unit,
                networks: Set<String>, current: String?, allowed: Boolean,
                onAdd: () -> Unit, onAllow: (String) -> Unit, onRemove: (String) -> Unit) {
    Label("Upload logs over")
    RadioButton("Approved Wi-Fi networks", over == SyncSettings.UploadOver.ApprovedWifi, { onOver(SyncSettings.UploadOver.ApprovedWifi) })
    RadioButton("Unmetered Wi-Fi networks", over == SyncSettings.UploadOver.AnyWifi, { onOver(SyncSettings.UploadOver.AnyWifi) },
                help = "Android doesn’t recognise every hotspot. To be sure, choose approved networks.")
    RadioButton("Any connection", over == SyncSettings.UploadOver.AnyConnection, { onOver(SyncSettings.UploadOver.AnyConnection) },
                help = "Mobile data too, which may cost money")
    if (over == SyncSettings.UploadOver.ApprovedWifi) {
        ContainedList("Approved networks", Modifier.padding(top = 16.dp)) {
            // An empty set shows a placeholder row. Each approved network has a remove button,
            // which removes it at once, with no confirmation.
            if (networks.isEmpty()) ListRow("No approved networks yet", true)
            networks.forEach { ListRow(it, false, { with(SettingsRowActions(it, onRemove)) { Content() } }) }
        }
        Column(Modifier.padding(top = 16.dp)) {
            // When allowed is false, a callout wired to onAdd replaces the list. Otherwise the
            // current network is listed: with no current network a placeholder, an approved one
            // marked as such, any other with an Add button that approves it.
            if (!allowed) InfoCallout(onAdd) else ContainedList("Current network") {
                when {
                    current == null -> ListRow("Connect to Wi-Fi to approve a network", true)
                    current in networks -> ListRow(current, false, { Approved() })
                    else -> ListRow(current, false, { with(SettingsRowActions(onAllow, current)) { Content() } })
                }
            }
        }
    }
}

/** Marks the current network as already approved. */
@Composable
private fun Approved() =
    BasicText("Approved", Modifier.padding(end = 16.dp), Type.bodyCompact02.copy(color = Colors.textSecondary))

@Composable
fun PairingTab(server: String?, onUnpair: () -> Unit) {
    Label("Server")
    BasicText(server ?: "None", style = Type.bodyCompact02.copy(color = Colors.textPrimary))
    Label("Serial number", Modifier.padding(top = 16.dp))
    BasicText(Serial.read(), style = Type.bodyCompact02.copy(color = Colors.textPrimary, fontFamily = PlexMono))
    Button("Unpair controller", onUnpair, Modifier.padding(top = 32.dp), kind = ButtonKind.DangerTertiary)
}

@Composable
fun AppTab(server: Server, updates: Updates, version: Server.AppVersion?) {
    // Kept in remember, so leaving the tab resets it to Idle. Jobs from rememberCoroutineScope are
    // cancelled when AppTab leaves the composition.
    val stepState = remember { mutableStateOf(UpdateStep.Idle) }
    var step by stepState
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    Label("Version")
    Text("0.6.0")
    Column(Modifier.padding(top = 24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // While Checking or Downloading only a loading line shows, so neither button can start a
        // second request.
        if (step == UpdateStep.Checking) {
            InlineLoading("Checking for updates…")
        } else if (step == UpdateStep.Downloading) {
            InlineLoading("Downloading the update…")
        } else if (version != null) {
            Text(if (step == UpdateStep.DownloadFailed) "The update couldn’t be downloaded. Check the connection and try again."
                 else "Version ${version.name} is available.")
            // The download hands the update to the installer and returns to Idle; a failure sets
            // DownloadFailed, which swaps the message above and keeps the button for a retry.
            Button("Update", remember(scope, context, updates, server) { PairingInstallAction(scope, stepState, context, updates, server) },
                   Modifier.padding(top = 8.dp))
        } else {
            when (step) {
                UpdateStep.UpToDate -> Text("This is the latest version.")
                UpdateStep.Unreachable -> Text("GardeTra can’t be reached. Try again later.")
                else -> {}
            }
            Button("Check for updates", {
                scope.launch {
                    step = UpdateStep.Checking
                    // checkUpdate returns the next UpdateStep directly, which selects the message
                    // in the when above.
                    step = withContext(Dispatchers.IO) { checkUpdate(updates, server) }
                }
            }, kind = ButtonKind.Tertiary)
        }
    }
}

@Composable
fun DateField(text: String, onClick: () -> Unit, modifier: Modifier) {
    // Background and the bottom line come before padding, so they cover the whole 64dp row.
    // Clickable also sits before padding, so the full row takes taps, not just the text.
    Row(
        modifier.widthIn(min = 0.dp).height(64.dp).background(Colors.background)
            .drawBehind {
                // Draws a 1dp line along the bottom edge across the full width, like an underlined
                // input.
                drawLine(Colors.textSecondary, Offset(0f, size.height), Offset(size.width, size.height), 1.dp.toPx())
            }
            .clickable(onClickLabel = "Change the start date", onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BasicText(text, style = Type.bodyCompact02.copy(color = Colors.textPrimary))
        Icon(CarbonIcons.Calendar, Colors.iconPrimary)
    }
}

@Composable
fun Label(s: String, modifier: Modifier = Modifier) =
    BasicText(s, modifier.padding(bottom = 4.dp), Type.label02.copy(color = Colors.textSecondary))

@Composable
fun Text(s: String, secondary: Boolean = false) {
    val style = if (secondary) Type.label02.copy(color = Colors.textSecondary)
                else Type.bodyCompact02.copy(color = Colors.textPrimary)
    BasicText(s, Modifier.padding(bottom = 8.dp), style)
}
