package org.gardetra.rc

/** The settings panel's tabs, in the order they are listed. */
enum class SettingsTab(val label: String) { Sync("Sync"), Networks("Networks"), Pairing("Pairing"), App("App") }
