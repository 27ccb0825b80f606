/*
 * Runs one of several activity actions, chosen by classId, each time it is invoked as a
 * no-argument function, and returns that action's result. Some branches build and return objects
 * that the activity needs: a fully-drawn reporter, a navigation input, a view-model factory, a
 * back dispatcher and the saved-state view model. The other branches change the activity's state
 * or start screens and intents, and they return Unit. Any classId without its own branch,
 * including a negative one, opens the App settings tab.
 */
package org.gardetra.rc

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.FullyDrawnReporter
import androidx.activity.OnBackPressedDispatcher
import androidx.core.content.edit
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.getSavedStateHandlesVM
import androidx.lifecycle.lifecycleScope
import androidx.navigationevent.DirectNavigationEventInput
import java.time.LocalDate
import kotlinx.coroutines.launch

class MainActivityCallback(private val activity: MainActivity, private val classId: Byte) : Function0<Any?> {
    override operator fun invoke(): Any? = when(classId.toInt()) {
        0 -> {
            // An assignment used as a when branch yields Unit, so this branch only copies the
            // flag.
            activity.update = activity.updates.available
            }
        1 -> {
              activity.reportFullyDrawn()
              }
        2 -> {
              // The reporter runs its lambda on the activity's executor once it decides that
              // drawing has finished, and that lambda reports to the activity.
              FullyDrawnReporter(activity.reportFullyDrawnExecutor) { activity.reportFullyDrawn() }
              }
        3 -> {
              // also registers the new input with the dispatcher and still returns that input to
              // the caller.
              DirectNavigationEventInput().also { activity.navigationEventDispatcher.addInput(it) }
              }
        4 -> {
              // The intent's extras can be null, and in that case the factory has no default
              // arguments.
              SavedStateViewModelFactory(
                  activity.application,
                  activity,
                  activity.intent?.extras
              )
              }
        5 -> {
              // The lambda is the dispatcher's fallback, and it runs only when no enabled callback
              // handles a back press.
              OnBackPressedDispatcher {
                  activity.invokeOnBackPressedCallback()
              }.also { dispatcher ->
                  // From API 33 the dispatcher is also registered through the activity's lifecycle
                  if (Build.VERSION.SDK_INT >= 33) {
                      // Because the handler is lazy, it is created only on the off-main-thread
                      // path.
                      val mainThreadHandler by lazy { Handler(Looper.getMainLooper()) }
                      // Lifecycle observers must be added on the main thread, so a call from any
                      // other thread defers the registration through the handler.
                      if (Looper.myLooper() != Looper.getMainLooper()) {
                          // Not on the main thread: post the registration to it
                          mainThreadHandler.post {
                              val observerWrapper = OnBackPressedDispatcherWrapper(
                                  activity = activity,
                                  dispatcher = dispatcher
                              )
                              activity.lifecycle.addObserver(observerWrapper)
                          }
                      } else {
                          // if the current thread is the main thread, registration
                          // can happen immediately
                          val observerWrapper = OnBackPressedDispatcherWrapper(
                              activity = activity,
                              dispatcher = dispatcher
                          )
                          activity.lifecycle.addObserver(observerWrapper)
                      }
                  }
              }
              }
        6 -> {
              getSavedStateHandlesVM(activity)
              }
        7 -> {
            // Sync starts from today's date, and the persisted choose_logs flag and the in-memory
            // flag are then set together.
            activity.sync.setSyncFrom(LocalDate.now())
            activity.onboarding().edit { putBoolean("choose_logs", true) }
            activity.choosingLogs = true
        }
        8 -> {
            activity.setPaired(true)
            // launch does not wait for unpair, so startUploads can run before unpairing completes.
            activity.lifecycleScope.launch { activity.unpair() }
            activity.startUploads()
        }
        9 -> {
            // Branches 9 and 10 both use the folder picker when it is enabled, and they differ
            // only in their fallback: 9 requests the storage permission, while 10 opens this app's
            // details screen in system settings.
            if (FlightLogs.usesFolderPicker) activity.pickLogFolder()
            else activity.askForLogs.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        10 -> {
            if (FlightLogs.usesFolderPicker) activity.pickLogFolder()
            else activity.startActivity(Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.packageName, null)))
            }
        11 -> {
              activity.showLogs = false
              }
        12 -> {
              activity.askForNetworkNames.launch(Manifest.permission.ACCESS_FINE_LOCATION)
              }
        13 -> {
              activity.showLogs = true
        }
        14 -> {
            activity.setShowSettings(false)
            }
        15 -> {
              val systemSettings = Intent(Settings.ACTION_SETTINGS)
              activity.startActivity(systemSettings)
              }
        16 -> {
            // The network is refreshed before the Sync tab is selected and settings are shown.
            activity.refreshNetwork()
            activity.settingsTab = SettingsTab.Sync
            activity.setShowSettings(true)
        }
        else -> {
            activity.settingsTab = SettingsTab.App
            activity.setShowSettings(true)
            }
    }
}
