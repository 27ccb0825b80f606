/*
 * Kind 0 walks external storage, records the outcome in the logs' searched preferences under
 * "folders" and "in_vain", and then returns a Pair of the found folder, or null, and the check
 * result. Kind 1 builds a text classification session for the selection behaviors and stores it on
 * them. The other kind ends by returning Unit.
 */
package org.gardetra.rc

import android.os.Environment
import android.view.textclassifier.TextClassificationContext
import android.view.textclassifier.TextClassificationManager
import android.view.textclassifier.TextClassifier
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviorsImpl
import java.io.File
import kotlin.io.toRelativeString
import kotlin.io.walk
import kotlinx.coroutines.CoroutineScope

/**
 * Kind 0 searches external storage for a FlightRecord folder holding logs, remembers its relative
 * path (or that the search was in vain) and returns that path with a fresh check of the logs.
 * Devices that use the folder picker skip the search. Kind 1 opens a text classification session;
 * any other kind unpairs the server.
 */
internal class SearchLogsLambda(
    private val kind: Byte,
    private val target: Any,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind.toInt()) {
        0 -> {
            val logs = target as FlightLogs
            val saved = logs.searched
            var folder: String? = null
            // With the folder picker, no walk happens, folder stays null and the preferences are
            // untouched.
            if (!FlightLogs.usesFolderPicker) {
                val movies = Environment.getExternalStorageDirectory()
                // The walk goes at most six levels deep and stops at the first FlightRecord
                // directory whose filtered listing is non-empty, and a null listing counts as
                // empty.
                movies.walk().maxDepth(6)
                    .firstOrNull { it.isDirectory && it.name == "FlightRecord" && it.listFiles(flightLogsFilter)?.isNotEmpty() == true }
                    ?.let { found -> File(found.toRelativeString(movies)).path }
                    ?.let { relative ->
                        saved.edit().putStringSet("folders", (saved.getStringSet("folders", null) ?: emptySet()) + relative)
                            .remove("in_vain").apply()
                        folder = relative
                    }
                    ?: saved.edit().putBoolean("in_vain", true).apply()
            }
            // The check runs after the preferences have been updated.
            Pair(folder, logs.check())
        }
        1 -> {
            val behaviors = target as PlatformSelectionBehaviorsImpl
            with(behaviors) {
                context.getSystemService(TextClassificationManager::class.java)
                    .createTextClassificationSession(
                        TextClassificationContext.Builder(
                            context.packageName,
                            when (selectedTextType.ordinal) {
                                0 -> TextClassifier.WIDGET_TYPE_EDITTEXT
                                1 -> TextClassifier.WIDGET_TYPE_TEXTVIEW
                                else -> throw NoWhenBranchMatchedException()
                            },
                        ).build(),
                    )
                    .also { textClassificationSession = it }
            }
        }
        else -> {
            (target as Server).unpair()
            Unit
        }
    }
}
