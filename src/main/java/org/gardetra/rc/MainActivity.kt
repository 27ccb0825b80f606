package org.gardetra.rc

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class MainActivity : ComponentActivity() {
  // Saved: where the server is, and whether this device is signed in.
  lateinit var server: Server
  var serverUrl by mutableStateOf<String?>(null)  // null = no server chosen yet
  var paired by mutableStateOf(false)  // true = signed in

  // Whether the controller is set to open this app at startup.
  var opensAtStartup by mutableStateOf(true)

  // This session: the cached pilot list and the last choice.
  var pilotList by mutableStateOf(PilotList.EMPTY)
  var last by mutableStateOf<Choice?>(null)

  // This session: whether the settings panel is showing. Set to true when the app is opened with the "settings" extra.
  var showSettings by mutableStateOf(false)
  var settingsTab by mutableStateOf(SettingsTab.Sync)

  lateinit var pilots: PilotCache
  lateinit var updates: Updates
  lateinit var sync: SyncSettings
  private var syncListener: SharedPreferences.OnSharedPreferenceChangeListener? = null

  // The app version available to update to, if any.
  var update by mutableStateOf<Server.AppVersion?>(null)
  var showLogs by mutableStateOf(false)
  var foundBySearch = false

  // The current network's name, if it can be seen.
  var currentNetwork by mutableStateOf<String?>(null)
  var canSeeNetworkNames by mutableStateOf(false)

  // The sync's last saved status.
  var syncStatus by mutableStateOf<SyncStatus?>(null)

  private var updatesListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
  val askForNetworkNames = registerForActivityResult(ActivityResultContracts.RequestPermission()) { refreshNetwork() }

  // Whether this app can read flight logs.
  var hasLogAccess by mutableStateOf(false)

  // This session: if the pilot has been asked and said no.
  var logAccessRefused by mutableStateOf(false)

  var searches = 0
  var logsNotice by mutableStateOf<LogsNotice?>(null)

  val askForLogs = registerForActivityResult(ActivityResultContracts.RequestPermission()) { onboarding().edit { putBoolean("asked_for_logs", true) }
    startUploads() }
  val chooseLogFolder = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { tree -> lifecycleScope.launch { handleChosenFolder(tree, this@MainActivity) } }

  // A picked folder that hasn't been confirmed yet.
  var emptyFolder by mutableStateOf<FlightLogs.Picked.Empty?>(null)

  // The first chosen folder's label, if any.
  var logFolder by mutableStateOf<String?>(null)

  // Saved: whether the pilot still has to choose from which date logs are synced.
  var choosingLogs by mutableStateOf(false)
  fun onboarding() = getSharedPreferences("onboarding", Context.MODE_PRIVATE)

  // Launches the system's folder picker at the log folder.
  fun pickLogFolder() = try { chooseLogFolder.launch(DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:DJI/com.dji.industry.pilot/FlightRecord")) } catch (e: ActivityNotFoundException) { Toast.makeText(this, "This controller has no folder picker.", Toast.LENGTH_LONG).show() }
  private val networkWatch = NetworkWatchCallback(this, 0)

  override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState)
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    pilots = PilotCache(this)
    server = Server(this)
    sync = SyncSettings(this)

    syncStatus = Serial.read(this)
    val syncListener = SyncStatusPreferenceListener({ syncStatus = it }, this)
    getSharedPreferences("sync_status", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(syncListener)
    this.syncListener = syncListener

    updates = Updates(this)
    update = updates.available
    val updatesListener = Updates.listener { update = updates.available }
    getSharedPreferences("updates", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(updatesListener)
    this.updatesListener = updatesListener
    if (server.url == null) (try { Setup.read(File(applicationInfo.sourceDir)) } catch (e: Exception) { null })?.takeIf { it.startsWith("https://") }?.let { server.url = it } // Reads the server's address from this build's APK, if it carries one.

    // Look for the saved details.
    serverUrl = server.url
    paired = server.prefs.getBoolean("paired", false)
    choosingLogs = onboarding().getBoolean("choose_logs", false)

    // Handle the intent that opened the app, if any.
    setUp(intent); setContent {
      Ranger(this)
    } }

  // Opens the settings, or takes a new server address from a gardetra://setup link.
  fun setUp(intent: Intent?) {
    if (intent?.getBooleanExtra("settings", false) == true && paired) { refreshNetwork()
      settingsTab = SettingsTab.Sync
      showSettings = true }
    val uri = intent?.data
    if (uri != null && uri.scheme == "gardetra" && uri.host == "setup") { val url = uri.getQueryParameter("server")?.trimEnd('/')
      if (url != null && url.startsWith("https://") && url != server.url) { server.url = url; serverUrl = url; paired = false } } }

  override fun onResume() { super.onResume()
    // The controller names the app it opens at startup in a system property; getprop is ended once read.
    opensAtStartup = try { val process = ProcessBuilder("getprop", "persist.dji.default_app").start()
      try { process.inputStream.bufferedReader().use { it.readLine()?.trim() } == packageName } finally { process.destroy() }
    } catch (e: Exception) { false }
    refreshNetwork()
    startUploads()

    pilotList = pilots.prefs.getString("list_v1", null).let { if (it != null) Serial.fromJson(JSONObject(it)) else PilotList.EMPTY }
    last = pilots.last()
    if (paired) { lifecycleScope.launch { refreshPilots() }; lifecycleScope.launch { runRelease() } } }

  public override fun onStart() { super.onStart()
    getSystemService(ConnectivityManager::class.java)!!.registerDefaultNetworkCallback(networkWatch) }
  public override fun onStop() { getSystemService(ConnectivityManager::class.java)!!.unregisterNetworkCallback(networkWatch)
    foundBySearch = false
    super.onStop() }
  override fun onNewIntent(intent: Intent) { super.onNewIntent(intent)
    setUp(intent) }
  override fun onDestroy() { syncListener?.let { getSharedPreferences("sync_status", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(it) }
    updatesListener?.let { getSharedPreferences("updates", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(it) }
    super.onDestroy() }

  // Network names can only be seen with the location permission.
  fun refreshNetwork() { canSeeNetworkNames = sync.context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    currentNetwork = sync.currentNetwork() }

  // Refreshes the log access state and starts uploading when possible.
  fun startUploads() {
    val usesFolderPicker = FlightLogs.usesFolderPicker
    if (usesFolderPicker) {
      val logs = FlightLogs(this)
      logFolder = logs.chosenTrees().firstOrNull()?.let { Serial.label(it) }
      logs.searched.let { emptyFolder = it.getString("unconfirmed_id", null)?.let { id -> FlightLogs.Picked.Empty(id, it.getString("unconfirmed_name", null) ?: id) } }
    }
    hasLogAccess = Serial.mayRead(this)

    logAccessRefused = !hasLogAccess && onboarding().getBoolean(if (usesFolderPicker) "asked_for_folder" else "asked_for_logs", false)
    if (paired && hasLogAccess && !choosingLogs) this.startForegroundService(Intent(this, UploadService::class.java))
    if (paired && hasLogAccess) lifecycleScope.launch { RefreshLogsNoticeLambda(0, this@MainActivity, searches).invoke(this) }
    else logsNotice = null }
}

// The folder picker's result: keeps the folder when it holds logs, asks to confirm an empty one and
// drops one that can't be read; a cancelled picker only counts as asked.
suspend fun handleChosenFolder(tree: Uri?, activity: MainActivity) {
  activity.onboarding().edit { putBoolean("asked_for_folder", true) }
  if (tree != null) {
    val logs = FlightLogs(activity)
    activity.contentResolver.takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    when (withContext(Dispatchers.IO) { logs.documents(tree) }?.isEmpty()) {
      false -> logs.useOnly(tree.toString())
      true -> logs.searched.edit { putString("unconfirmed_id", tree.toString()).putString("unconfirmed_name", Serial.label(tree)) }
      null -> activity.contentResolver.releasePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
  }
  activity.startUploads()
}
