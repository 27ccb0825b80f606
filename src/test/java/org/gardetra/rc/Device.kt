/*
 * Gives the tests a Robolectric device: a temporary folder served by a content provider under the
 * external storage documents authority, log files in it with chosen ages, a paired Server, a
 * network state, and a plain activity that hosts one composable. Documents reads the lateinit
 * storage field, so storage() must run before any document is read. logFolder() calls storage()
 * itself, so each call starts from a new empty folder. Tests then grant a tree URI, and the app's
 * reads go through the resolver into Documents.
 */
package org.gardetra.rc

import android.content.Context
import android.content.Intent
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.file.Files
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo

/** The controller the tests run on: storage's document provider, Wi-Fi, and the app's pairing. */
object Device {
    val app: Context get() = ApplicationProvider.getApplicationContext()
    const val AUTHORITY = "com.android.externalstorage.documents"
    /**
     * Reading this before storage() has run throws UninitializedPropertyAccessException. Each
     * storage() call points it at a new temporary folder, and earlier folders are left in place.
     */
    lateinit var storage: File

    /** Android's storage documents, over a new empty folder. */
    fun storage(): File {
        storage = Files.createTempDirectory("storage").toFile()
        // Registers a Documents instance under AUTHORITY with Robolectric's resolver, so the app's
        // queries on external storage document URIs reach it.
        Robolectric.buildContentProvider(Documents::class.java).create(AUTHORITY)
        return storage
    }

    /**
     * For example, tree("DJI/x") has the document id "primary:DJI/x", which Documents maps to the
     * file DJI/x under storage.
     */
    fun tree(path: String): Uri = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:$path")

    /** DJI Pilot 2's log folder, made and chosen in the folder picker as the app asks. */
    fun logFolder(granted: Boolean = true): File {
        // Calls storage(), so the folder is always new and empty.
        val folder = File(storage(), "DJI/com.dji.industry.pilot/FlightRecord").apply { mkdirs() }
        // With granted = false the folder exists but no persisted read permission is held, which
        // leaves the app without access to it.
        if (granted) app.contentResolver.takePersistableUriPermission(tree("DJI/com.dji.industry.pilot/FlightRecord"), Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return folder
    }

    /**
     * minutesAgo moves the modification time back by minutesAgo × 60 000 ms, so 60 gives one hour
     * ago. The default text includes the name, so no two logs have the same content.
     */
    fun log(folder: File, name: String, minutesAgo: Long, text: String = "flight $name") =
        File(folder, "DJIFlightRecord_$name.txt").apply { writeText(text); setLastModified(System.currentTimeMillis() - minutesAgo * 60_000) }

    /** Pairs through the app's own Server with the stand-in's code. */
    fun paired(stub: Stub = Stub.start()): Server {
        // Points the Server at the stub's url before pairing, so the pair request goes to the
        // stub.
        val server = Server(app as android.content.ContextWrapper)
        server.url = stub.url
        server.pair("K7P2M9QX")
        return server
    }

    /** Shows [content] alone, in a plain activity. */
    fun show(content: @Composable () -> Unit) {
        // ActivityScenario only launches activities the package manager knows, so
        // ComponentActivity is registered first.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent(content = content) }
    }

    /** The network this controller is on. */
    fun network(wifi: Boolean, unmetered: Boolean = wifi, ssid: String = "Hangar") {
        // Internet capability is always added. Not-metered is added when unmetered is true, which
        // by default follows wifi. The transport is Wi-Fi or cellular, so network(false) gives a
        // metered cellular network. The SSID is set whatever wifi is.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (unmetered) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        shadowOf(caps).addTransportType(if (wifi) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(ShadowWifiInfo.newInstance().apply { shadowOf(this).setSSID(ssid) })
    }

    /**
     * The external storage documents provider, over [storage]: document ids are "primary:<path>".
     * A plain provider, as Robolectric's resolver calls the query form that DocumentsProvider refuses.
     */
    class Documents : ContentProvider() {
        override fun onCreate() = true

        /**
         * Maps a document id to a file under storage. An id without the "primary:" prefix is used
         * as it stands.
         */
        private fun file(id: String) = File(storage, id.removePrefix("primary:"))

        /**
         * Fills only the columns in the cursor's projection, in their order, and leaves any other
         * column null. Folders get MIME_TYPE_DIR and every other file gets "text/plain". A missing
         * file reports a size and a time of 0.
         */
        private fun MatrixCursor.row(id: String) {
            val file = file(id)
            addRow(columnNames.map {
                when (it) {
                    Document.COLUMN_DOCUMENT_ID -> id
                    Document.COLUMN_DISPLAY_NAME -> file.name
                    Document.COLUMN_SIZE -> file.length()
                    Document.COLUMN_LAST_MODIFIED -> file.lastModified()
                    Document.COLUMN_MIME_TYPE -> if (file.isDirectory) Document.MIME_TYPE_DIR else "text/plain"
                    else -> null
                }
            })
        }

        /**
         * When no projection is given, the cursor has only the document id column.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
            val id = DocumentsContract.getDocumentId(uri)
            val cursor = MatrixCursor(projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID))
            // Only a URI whose last segment is "children" lists a folder. Any other URI gives a
            // single row for the document itself.
            if (uri.lastPathSegment != "children") return cursor.apply { row(id) }
            // listFiles() is null for a missing or unreadable folder, or for a plain file. That
            // case becomes a SecurityException, which is how a deleted log folder reaches the app.
            val children = file(id).listFiles() ?: throw SecurityException("$id can't be read")
            // Child ids are the parent id plus "/name", so "primary:DJI/a" lists
            // "primary:DJI/a/DJIFlightRecord_x.txt".
            return cursor.apply { children.forEach { row("$id/${it.name}") } }
        }

        /**
         * The requested mode is ignored, and files always open read-only.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY)

        /**
         * The remaining operations change nothing: no type, no inserted row, and zero rows deleted
         * or updated.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }
}
