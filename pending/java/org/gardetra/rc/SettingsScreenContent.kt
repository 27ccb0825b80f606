/*
 * Renders the scrollable body of the settings screen inside a ColumnScope, showing the tab held in
 * selected and wiring that tab's callbacks to storage and shared state. Sync-date changes go
 * through settings.setSyncFrom and the syncFrom state. Wi-Fi restriction and network-list changes
 * go to the SharedPreferences behind settings.items. Every change ends with onSettingsChanged. A
 * fade gradient covers the bottom edge whenever more content lies below, and a flag consumed by a
 * LaunchedEffect scrolls to the end on request.
 */
package org.gardetra.rc

import android.app.DatePickerDialog
import android.content.Context
import android.content.SharedPreferences

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

import io.sentry.RequestDetails
import io.sentry.SentryEnvelope

import java.time.LocalDate

import org.gardetra.rc.ui.Colors

class SettingsScreenContent(
    private val selected: MutableState<SettingsTab>,
    private val syncStatus: SyncStatus,
    private val settings: SentryEnvelope,
    private val onSettingsChanged: () -> Unit,
    private val context: Context,
    private val onCancelSyncing: () -> Unit,
    private val syncProgress: String?,
    private val toggleSyncEnabled: () -> Unit,
    private val defaultNetwork: String,
    private val noNetworkAccess: Boolean,
    private val onRequestNetworkPermissions: () -> Unit,
    private val authenticatedAs: String,
    private val server: Server,
    private val serverRequestDetails: RequestDetails,
    private val serverVersion: Server.AppVersion,
    private val syncFrom: MutableState<LocalDate>,
    private val wifiRestrictions: MutableState<SyncSettings.UploadOver>,
    private val networks: MutableState<Set<String>>,
    private val pairing: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // Each tab starts with its own scroll position
        val scrollState = remember(key1 = selected.value.ordinal) {
            // Keyed on the tab's ordinal, so any tab switch, including a return to an earlier tab,
            // builds a fresh ScrollState at offset 0.
            ScrollState(0)
        }

        // A one-shot request: setting it true asks for a scroll to the bottom, and the effect
        // resets it.
        val scrollToEnd = remember { mutableStateOf(false) }
        LaunchedEffect(scrollToEnd.value) {
            if (scrollToEnd.value) {
                scrollState.animateScrollTo(scrollState.maxValue)
                // Clearing the flag lets a later true change the effect key again. Left true,
                // further requests would not restart the effect, and no scroll would happen.
                scrollToEnd.value = false
            }
        }

        with(columnScope) {
            // weight(1f) gives the box the column's leftover height, which bounds the scrolling
            // column and lets the gradient sit at its bottom.
            Box(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Column(Modifier.verticalScroll(scrollState)) {
                    when (selected.value) {
                        SettingsTab.SYNC -> {
                            SyncTab(
                                syncStatus,
                                syncFrom.value,
                                {
                                    // Resets the sync start to today with the same steps as
                                    // SyncDatePickerListener: store, mirror into state, notify.
                                    val date = LocalDate.now()
                                    settings.setSyncFrom(date)
                                    syncFrom.value = date
                                    onSettingsChanged()
                                },
                                {
                                    val date = syncFrom.value
                                    // The dialog opens on the current syncFrom. monthValue is
                                    // 1-based but the dialog takes 0-based months, so March (3) is
                                    // passed as 2, and the listener adds the 1 back.
                                    DatePickerDialog(
                                        context,
                                        SyncDatePickerListener(settings, onSettingsChanged, syncFrom),
                                        date.year,
                                        date.monthValue - 1,
                                        date.dayOfMonth
                                    ).show()
                                },
                                { selected.value = SettingsTab.NETWORKS },
                                onCancelSyncing,
                                syncProgress,
                                toggleSyncEnabled
                            )
                        }

                        SettingsTab.NETWORKS -> {
                            // A restriction change is saved by enum name under "wifiRestrictions",
                            // mirrored into state and followed by a scroll to the end.
                            NetworksTab(
                                wifiRestrictions.value,
                                onWifiRestrictionsChange = {
                                    (settings.items as SharedPreferences).edit().putString("wifiRestrictions", it.name).apply()
                                    wifiRestrictions.value = it
                                    scrollToEnd.value = true
                                    onSettingsChanged()
                                },
                                networks.value,
                                defaultNetwork,
                                noNetworkAccess,
                                onRequestNetworkPermissions,
                                onAddNetwork = remember(settings, onSettingsChanged) {
                                    // remember keeps one handler across recompositions and
                                    // rebuilds it only when settings or onSettingsChanged changes.
                                    // networks need not be a key, because the handler reads its
                                    // current value at call time.
                                    SettingsScreenNetworkChange(settings, onSettingsChanged, networks, SettingsScreenNetworkChange.Type.READD)
                                },
                                onRemoveNetwork = remember(settings, onSettingsChanged) {
                                    SettingsScreenNetworkChange(settings, onSettingsChanged, networks, SettingsScreenNetworkChange.Type.REMOVE)
                                }
                            )
                        }

                        SettingsTab.APP -> {
                            AppTab(
                                server,
                                serverRequestDetails,
                                serverVersion
                            )
                        }
                        SettingsTab.PAIRING -> {
                            PairingTab(
                                authenticatedAs,
                                { pairing.value = true }
                            )
                        }
                    }
                }

                // canScrollForward is true only while content extends below the viewport, so the
                // fade disappears at the bottom or when the content is short.
                if (scrollState.canScrollForward) {
                    // The gradient runs from a transparent layer01 to opaque layer01 over the
                    // bottom 48dp. It is placed after the column so it draws on top of it.
                    Box(
                        Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .height(48.dp)
                            .background(
                                Brush.verticalGradient(
                                    listOf(
                                        Colors.layer01.copy(alpha = 0f),
                                        Colors.layer01
                                    )
                                )
                            )
                    )
                }
            }
        }
    }
}
