/*
 * Lists drone flight logs and reports whether the places they are kept can be read, working either
 * through folders granted via the Storage Access Framework (Android 11 and later) or by scanning
 * known folders on external storage. all() gathers files through chosenTrees() and documents() or
 * through folders(), sorts them newest first, and gives each a State from the "uploaded"
 * preferences and the "sync_from" date held by SyncSettings. check() examines the same places but reports
 * their readability instead of their contents. LogFile lets callers open and size both kinds of
 * log the same way. The two preference stores are shared by all of these methods.
 */
package org.gardetra.rc

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import java.io.File
import java.io.FileFilter
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The flight records among a folder's files: the same test as FlightLogs.documents. */
val flightLogsFilter = FileFilter { it.isFile && it.name.startsWith("DJIFlightRecord_") && it.name.endsWith(".txt") }

/** The flight logs of this context. */
val Context.ranger: FlightLogs get() = FlightLogs(this)

// Finds flight logs on the phone, reports whether the places they're kept can be read, and tells which
// ones are already uploaded.
class FlightLogs(context: Context) {
    // Which logs are already uploaded, and which extra folders to search.
    val resolver = context.contentResolver
    val sync = SyncSettings(context)
    /**
     * Holds the keys made by Serial.key for uploaded logs; all() only tests whether a key is
     * present.
     */
    val uploaded = context.getSharedPreferences("uploaded", Context.MODE_PRIVATE)
    /**
     * Holds extra folder paths under "folders", the "in_vain" flag reported and cleared by
     * check(), and the "unconfirmed_id" tree that chosenTrees() leaves out.
     */
    val searched = context.getSharedPreferences("log_folders", Context.MODE_PRIVATE)

    /** A log on the phone, and whether it's safe to upload yet (see [State]). */
    data class Log(val file: LogFile, val state: State)

    /**
     * all() tests these in a fixed order: Uploaded, then BeforeSyncDate, then BeingWritten,
     * otherwise Waiting.
     */
    enum class State {
        /** Already uploaded. */
        Uploaded,

        /** Safe to upload now. */
        Waiting,

        /** Changed within the last three minutes, so it may still be being written. */
        BeingWritten,

        /** From before the sync date you set. */
        BeforeSyncDate,
    }

    /** Every log on the phone, newest first, checked against what's been uploaded. */
    fun all(now: Long = System.currentTimeMillis()): List<Log> {
        // A tree that documents() can't read adds nothing, so one revoked folder doesn't hide the
        // others. The older branch takes every .txt file directly in a folder, with no name-prefix
        // check.
        val files = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            chosenTrees().flatMap { documents(it) ?: emptyList() }
        } else {
            folders().flatMap { folder ->
                folder.listFiles { f -> f.isFile && f.name.endsWith(".txt") }.orEmpty()
                    .map { StoredFile(it) }
            }
        }
        return files.sortedByDescending { it.lastModified }
            .map { file ->
                val state = when {
                    // An uploaded log is always Uploaded, even if it is before the sync date or
                    // was changed moments ago.
                    uploaded.contains(Serial.key(file)) -> State.Uploaded
                    else -> {
                        // The date is parsed as ISO yyyy-MM-dd and read again for each log that
                        // isn't uploaded.
                        val since = sync.prefs.getString("sync_from", null)?.let { LocalDate.parse(it) }
                        // day is computed only when since is set, which is what the day!! below
                        // relies on.
                        val day = since?.let {
                            Instant.ofEpochMilli(file.lastModified)
                                .atZone(ZoneId.systemDefault())
                                .toLocalDate()
                        }
                        when {
                            // The date test comes before the recency test, so a log dated the day
                            // before sync_from counts as BeforeSyncDate even if it is still
                            // growing. Otherwise, a log changed 120000 ms ago (under 180000) is
                            // BeingWritten and one changed 200000 ms ago is Waiting. A
                            // lastModified in the future also gives BeingWritten.
                            since != null && day!!.isBefore(since) -> State.BeforeSyncDate

                            // Changed within the last three minutes: the drone may still be writing it.
                            now - file.lastModified < 3 * 60_000 -> State.BeingWritten
                            else -> State.Waiting
                        }
                    }
                }
                Log(file, state)
            }
    }

    enum class Access {
        /** Log folders exist and are readable. */
        Found,

        /** No log folder found. */
        NotFound,

        /** A place was found but can't be read. */
        Unreadable,
    }

    /** How readable the log folders are, with the status of each place looked at. */
    data class Check(val access: Access, val searchedInVain: Boolean, val places: Map<String, String>)

    /**
     * On Android 11 and later, access follows only the chosen trees and searchedInVain is always
     * false. On older versions it follows folders(), while places lists the roots.
     */
    fun check(): Check {
        var access = Access.NotFound
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val trees = chosenTrees()
            // associate keeps the last entry when two trees get the same label.
            val places = trees.associate { tree ->
                Serial.label(tree) to if (documents(tree) == null) "can't be read" else "readable"
            }
            // One unreadable tree makes the whole result Unreadable. With no trees at all, the
            // result stays NotFound.
            if ("can't be read" in places.values) access = Access.Unreadable
            else if (places.isNotEmpty()) access = Access.Found
            return Check(access, false, places)
        }
        val storage = Environment.getExternalStorageDirectory()
        val folders = folders()
        val mine = searched.getStringSet("folders", null).orEmpty()
        /**
         * places shows the roots and the added folders, but access depends on the FlightRecord
         * folders found by folders(). A readable root with no FlightRecord inside therefore shows
         * "readable" while access stays NotFound.
         */
        val places = (DJI_ROOTS + mine).associate { path ->
            val dir = File(storage, path)
            path to when {
                !dir.exists() -> "missing"
                dir.listFiles() == null -> "can't be read"
                else -> "readable"
            }
        }.let {
            // The state of the external storage is reported alongside the folders.
            when {
                // The "storage" entry replaces any folder entry with the same key.
                it.isNotEmpty() -> it + ("storage" to Environment.getExternalStorageState())
                else -> mapOf("storage" to Environment.getExternalStorageState())
            }
        }
        // A found folder that can't be listed is as useless as none, so it's reported as unreadable.
        if (folders.any { it.listFiles() == null }) access = Access.Unreadable
        else if (folders.isNotEmpty()) access = Access.Found
        else if ("can't be read" in places.values) access = Access.Unreadable
        /**
         * Finding log folders clears the stored flag; in any other case the stored value is passed
         * on unchanged.
         */
        if (access == Access.Found) searched.edit().remove("in_vain").apply()
        return Check(access, searched.getBoolean("in_vain", false), places)
    }

    /**
     * Searches external storage for a FlightRecord folder holding logs, remembers its relative
     * path (or that the search was in vain) and returns that path with a fresh check of the logs.
     * Devices that use the folder picker skip the search.
     */
    fun search(): Pair<String?, Check> {
        val saved = searched
        var folder: String? = null
        // With the folder picker, no walk happens, folder stays null and the preferences are
        // untouched.
        if (!FlightLogs.usesFolderPicker) {
            val storage = Environment.getExternalStorageDirectory()
            // The walk goes at most six levels deep and stops at the first FlightRecord
            // directory whose filtered listing is non-empty, and a null listing counts as
            // empty.
            storage.walk().maxDepth(6)
                .firstOrNull { it.isDirectory && it.name == "FlightRecord" && it.listFiles(flightLogsFilter)?.isNotEmpty() == true }
                ?.let { found -> File(found.toRelativeString(storage)).path }
                ?.let { relative ->
                    saved.edit().putStringSet("folders", (saved.getStringSet("folders", null) ?: emptySet()) + relative)
                        .remove("in_vain").apply()
                    folder = relative
                }
                ?: saved.edit().putBoolean("in_vain", true).apply()
        }
        // The check runs after the preferences have been updated.
        return Pair(folder, check())
    }

    /** The dates of the logs on the controller, for choosing which ones to upload. */
    suspend fun flightLogDates(): List<LocalDate> = withContext(Dispatchers.IO) {
        all().map { Instant.ofEpochMilli(it.file.lastModified).atZone(ZoneId.systemDefault()).toLocalDate() }
    }

    /** Folders you've granted read access to, except one still awaiting confirmation. */
    fun chosenTrees(): List<Uri> {
        // The pending id is compared with each granted URI's string form.
        val pending = searched.getString("unconfirmed_id", null)
        return resolver.persistedUriPermissions
            .filter { it.isReadPermission && it.uri.toString() != pending }
            .map { it.uri }
    }

    /** The DJI flight records directly inside a chosen folder, or null if it can't be read. */
    fun documents(tree: Uri): List<Document>? = try {
        // Only the tree's immediate children are listed, so records in nested subfolders are not
        // returned.
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree))
        // A null cursor makes the whole result null, the same as an unreadable tree.
        resolver.query(
            children,
            arrayOf(
                DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                DocumentsContract.Document.COLUMN_SIZE,
                DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                DocumentsContract.Document.COLUMN_MIME_TYPE,
            ),
            null, null, null,
        )?.use { rows ->
            buildList {
                while (rows.moveToNext()) {
                    val id = rows.getString(0) ?: continue
                    val name = rows.getString(1) ?: continue
                    // Column indexes follow the projection: 0 id, 1 name, 2 size, 3 last modified,
                    // 4 MIME type.
                    if (rows.getString(4) == DocumentsContract.Document.MIME_TYPE_DIR) continue
                    if (!name.startsWith("DJIFlightRecord_") || !name.endsWith(".txt")) continue
                    add(
                        Document(
                            Objects.requireNonNull(DocumentsContract.buildDocumentUriUsingTree(tree, id)),
                            name,
                            rows.getLong(2),
                            rows.getLong(3),
                        ),
                    )
                }
            }
        }
    } catch (_: Exception) {
        // Any failure, including a SecurityException after access was withdrawn, gives null.
        // check() reports that as "can't be read" and all() skips the tree.
        null
    }

    /** A log you can read, however you got it: a file under a folder you chose, or one found by looking
     * on the phone's own storage. [id] identifies it. */
    interface LogFile {
        /**
         * The id is a file path for StoredFile and a URI string for Document, and it tells logs
         * apart.
         */
        val id: String
        val name: String
        val length: Long
        val lastModified: Long

        /** Opens the log for reading. */
        @Throws(IOException::class)
        fun open(): InputStream

        /** How long the file is now; it grows while the drone is still writing it. */
        fun currentLength(): Long
    }

    /** A log file read directly from storage (below Android 11). */
    class StoredFile(val file: File) : LogFile {
        /**
         * Each getter reads the file again, so the values follow the file as it changes. File
         * gives 0 for length and lastModified once the file is gone.
         */
        override val id get() = file.path
        override val name get() = file.name
        override val length get() = file.length()
        override val lastModified get() = file.lastModified()

        @Throws(FileNotFoundException::class)
        override fun open(): InputStream = file.inputStream()

        override fun currentLength(): Long = file.length()
    }

    /** A log in a folder chosen through the Storage Access Framework. */
    inner class Document(
        val uri: Uri,
        override val name: String,
        override val length: Long,
        override val lastModified: Long,
    ) : LogFile {
        /**
         * As an inner class, Document uses the enclosing FlightLogs' resolver, so it can only be
         * created from an instance.
         */
        override val id get() = uri.toString()

        // Access can be withdrawn after the folder was listed; that is reported as such.
        @Throws(IOException::class)
        override fun open(): InputStream {
            try {
                // A null stream becomes an IOException, so callers only have to catch one
                // exception type.
                return resolver.openInputStream(uri)
                    ?: throw IOException("$name can't be opened")
            } catch (e: SecurityException) {
                throw IOException("$name may no longer be read", e)
            }
        }

        /** Asks for the document's size again; falls back to the listed length. */
        override fun currentLength(): Long {
            try {
                // If there is no row or the size is null, the length recorded at listing is
                // returned.
                return resolver.query(uri, arrayOf(DocumentsContract.Document.COLUMN_SIZE), null, null, null)
                    ?.use { rows -> if (rows.moveToFirst() && !rows.isNull(0)) rows.getLong(0) else null }
                    ?: return length
            } catch (_: Exception) {
                return length // couldn't be queried: use the listed length
            }
        }
    }

    /** Result for a folder you picked. */
    sealed interface Picked {
        data class Empty(val id: String, val name: String) : Picked
        data object Fine : Picked
        data object Unreadable : Picked
    }

    /** Releases read access to every chosen folder except [tree]. */
    fun useOnly(tree: String) {
        for (chosen in chosenTrees()) {
            val id = chosen.toString()
            if (id == tree) continue
            try {
                // A failed release is ignored so the remaining trees are still released.
                resolver.releasePersistableUriPermission(Uri.parse(id), Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (_: SecurityException) {
            }
        }
    }

    companion object {
        /** Folders under the built-in storage where DJI apps keep their logs. */
        @JvmField
        val DJI_ROOTS = listOf(
            "DJI/com.dji.industry.pilot",
            "Android/data/com.dji.industry.pilot/files",
            "DJI/dji.pilot.pad",
            "Android/data/dji.go.v5/files",
            "DJI/dji.go.v5",
        )

        /** Android 11+: folders are read through the document picker instead of directly. */
        @JvmField
        val usesFolderPicker = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    /** The built-in-storage folders a log might be in: every "FlightRecord" folder up to 4 levels under
     * the known places, plus the folders you've added that exist, without duplicates. */
    fun folders(): List<File> {
        // A scanned FlightRecord folder can sit up to four levels below a root, counting the root
        // as level 0. For example, DJI/dji.go.v5/a/FlightRecord is at level 2 and is included.
        val storage = Environment.getExternalStorageDirectory()
        val known = DJI_ROOTS.map { File(storage, it) }
        val scanned = known.flatMap { root ->
            root.walkTopDown().maxDepth(4).filter { it.isDirectory && it.name == "FlightRecord" }.toList()
        }
        val mine = searched.getStringSet("folders", null).orEmpty()
        // Added folders count only if they are existing directories. distinct() drops one that
        // matches a scanned folder with the same path.
        return (scanned + mine.map { File(storage, it) }.filter { it.isDirectory })
            .distinct()
    }

}
