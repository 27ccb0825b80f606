/*
 * One-argument callback that keeps four untyped slots and a classId, and casts the slots back in
 * invoke according to classId. Each typed constructor stores its arguments in the slot order its
 * branch reads. The general constructor serves the other cases. The branches do these jobs: 0
 * applies a pilot selection, and any other value stores an upload-over choice.
 */
package org.gardetra.rc

import androidx.compose.runtime.MutableState

class SelectionAction : (Any?) -> Any? {
    /**
     * Value 0 picks the pilot branch in invoke, and any other value falls through to the
     * upload-over branch, which is why the first constructor uses 6.
     */
    val classId: Byte

    /**
     * What each slot means depends on classId. A branch casts its slots without checking, so
     * values stored in the wrong order cause a ClassCastException when invoke runs.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(
        settings: SyncSettings,
        onOverSelected: () -> Unit,
        overState: MutableState<SyncSettings.UploadOver>,
        approvedWifiOnce: MutableState<Boolean>,
    ) {
        classId = 6
        first = settings
        second = onOverSelected
        fourth = overState
        third = approvedWifiOnce
    }

    /**
     * Used for the branches that have no typed constructor. The caller must pass values in the
     * slot order that the branch casts them back in.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, classId: Byte) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    override fun invoke(p1: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val onChoice = first as ((Choice?) -> Unit)
                val list = second as PilotList
                val choice = third as Choice?
                val stepState = fourth as MutableState<Step>
                val pilot = p1 as Pilot?
                val firstStep = Step.First
                // A null pilot clears the choice and returns the flow to Step.First.
                if (pilot == null) {
                    onChoice(null)
                    stepState.value = firstStep
                } else {
                    // The previous group id is kept only when the earlier choice was for this same
                    // pilot, so switching pilots never carries over another pilot's group.
                    val pre = choice?.takeIf { it.pilot.id == pilot.id }
                    val gid = pre?.groupId
                    onChoice(list.choiceFor(pilot, gid))
                    // Step.Group is used only when groups plus otherGroups hold more than one
                    // entry. For example, one group and one other group make 2 and give
                    // Step.Group, while a single entry in total gives Step.First.
                    stepState.value =
                        if (pilot.groups.plus(pilot.otherGroups).size > 1) Step.Group else firstStep
                }
                return Unit
            }

            else -> {
                val settings = first as SyncSettings
                val onOverSelected = second as (() -> Unit)
                val approvedWifiOnce = third as MutableState<Boolean>
                val overState = fourth as MutableState<SyncSettings.UploadOver>
                val over = p1 as SyncSettings.UploadOver
                overState.value = over
                settings.prefs.edit().putString("upload_over", over.name).apply()
                onOverSelected()
                // Only ApprovedWifi sets approvedWifiOnce. Other choices leave it unchanged and
                // never reset it.
                if (over == SyncSettings.UploadOver.ApprovedWifi) {
                    approvedWifiOnce.value = true
                }
                return Unit
            }

        }
    }

}
