package org.gardetra.rc

/** Who flies, and under which group the flights are logged (null: none). */
data class Choice(val pilot: Pilot, val groupId: String?)
