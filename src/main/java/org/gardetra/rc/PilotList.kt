/*
 * Holds the pilots and groups and picks each pilot's starting group. EMPTY stands for a list with
 * nothing in it.
 */
package org.gardetra.rc

/**
 * The pilots the controller can choose from, the groups they belong to and
 * the controller's own group.
 */
data class PilotList(
    val controllerGroup: String?,
    val groups: List<Group>,
    val pilots: List<Pilot>,
) {
    /**
     * The pick a pilot gets. [savedGroup] is kept only while the pilot still
     * offers it; otherwise the controller's group, then the pilot's first one.
     * Without any groups no group is chosen.
     */
    fun choiceFor(pilot: Pilot, savedGroup: String?): Choice {
        if (groups.isEmpty()) return Choice(pilot, null)
        // The pilot's own groups come before otherGroups. So with groups [a], otherGroups [b], a
        // saved c and no controller group, the fallback picks a.
        val offering = pilot.groups + pilot.otherGroups
        return when {
            savedGroup != null && savedGroup in offering -> Choice(pilot, savedGroup)
            controllerGroup != null && controllerGroup in offering -> Choice(pilot, controllerGroup)
            else -> Choice(pilot, offering.firstOrNull())
        }
    }

    /**
     * Returns the first group whose id equals id, or null when none matches.
     */
    fun group(id: String?): Group? = groups.firstOrNull { it.id == id }

    companion object {
        val EMPTY = PilotList(null, emptyList(), emptyList())
    }
}
