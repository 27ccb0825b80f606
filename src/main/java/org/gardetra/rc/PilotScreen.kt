/*
 * Renders a pilot-picking screen that asks who is flying and, when that pilot has more than one
 * group, which group the flights are logged under. PilotScreen keeps two saveable values, the step
 * and a string key for the pick. On every recomposition it derives the current Choice and the
 * displayed phase from those values together with the incoming list and choice. ChoiceTiles,
 * PilotList and GroupList only report clicks through callbacks. PilotScreen turns each click into
 * a new key, forwards it through onChoiceChanged or onDone, and resets its own state. TileGrid and
 * sectionHeading supply the shared scrolling grid layout.
 */
package org.gardetra.rc

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.gardetra.rc.ui.CarbonIcons
import org.gardetra.rc.ui.ClickableTile
import org.gardetra.rc.ui.Colors
import org.gardetra.rc.ui.Icon
import org.gardetra.rc.ui.InformationIcon
import org.gardetra.rc.ui.Type
import org.gardetra.rc.ui.WarningIcon
import org.gardetra.rc.ui.WarningNotification

@Composable
internal fun ChoiceTiles(
    title: String,
    description: String?,
    launchable: Boolean,
    icon: ImageVector?,
    onClick: () -> Unit,
    listTitle: String,
    onListClick: () -> Unit,
) {
    // Height is clamped to 96–144dp so both tiles, each using fillMaxHeight, end up the same
    // height.
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 96.dp, max = 144.dp),
        horizontalArrangement = Arrangement.spacedBy(32.dp),
        verticalAlignment = Alignment.Top,
    ) {
        ClickableTile(
            modifier = Modifier.then(Modifier.weight(2f).fillMaxHeight()),
            title = title,
            description = description,
            onClick = onClick,
            titleStyle = Type.heading05.copy(
                color = Colors.textPrimary,
                fontWeight = FontWeight.SemiBold,
            ),
            action = if (launchable) "Open DJI Pilot 2" else null,
            actionIcon = if (launchable) CarbonIcons.Launch else CarbonIcons.ArrowRight,
            icon = icon,
            iconSize = 32.dp,
        )
        ClickableTile(
            modifier = Modifier.then(Modifier.weight(1f).fillMaxHeight()),
            title = listTitle,
            description = "Choose from the list",
            onClick = onListClick,
        )
    }
}

@Composable
internal fun GroupList(list: PilotList, choice: Choice, onGroupSelected: (String) -> Unit) {
    // The chosen group is removed so the list only offers alternatives. For example, a pilot with
    // groups [north, south], otherGroups [west] and groupId north gives mine = [south] and other =
    // [west].
    val mine = choice.pilot.groups.filter { it != choice.groupId }
    val other = choice.pilot.otherGroups.filter { it != choice.groupId }
    TileGrid {
        // Group ids serve as lazy-grid keys, which must be unique, so an id must not appear in
        // both groups and otherGroups.
        items(mine, key = { it }) { groupId ->
            Tile(list.group(groupId)?.name ?: groupId, choice.pilot.name, CarbonIcons.Enterprise) {
                onGroupSelected(groupId)
            }
        }
        if (other.isNotEmpty()) {
            sectionHeading("Other groups")
            items(other, key = { it }) { groupId ->
                Tile(list.group(groupId)?.name ?: groupId, choice.pilot.name, CarbonIcons.Enterprise) {
                    onGroupSelected(groupId)
                }
            }
        }
    }
}

@Composable
internal fun Heading(title: String, trailing: @Composable () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().height(64.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BasicText(
            text = title,
            modifier = Modifier.weight(1f, fill = false).semantics { heading() },
            style = Type.heading04.copy(color = Colors.textPrimary),
        )
        trailing()
    }
}

@Composable
internal fun PilotList(list: PilotList, onChoose: (Pilot?) -> Unit, selectable: Boolean) {
    // When controllerGroup is null, every pilot lands in mine and no "Other pilots" section
    // appears. Otherwise only the pilot's own groups count, not otherGroups.
    val (mine, other) = list.pilots.partition {
        list.controllerGroup == null || list.controllerGroup in it.groups
    }
    TileGrid {
        items(mine, key = { it.id }) { pilot ->
            Tile(pilot.name, "", CarbonIcons.User) { onChoose(pilot) }
        }
        if (other.isNotEmpty()) {
            sectionHeading("Other pilots")
            items(other, key = { it.id }) { pilot ->
                Tile(pilot.name, "", CarbonIcons.User) { onChoose(pilot) }
            }
        }
        // The "Not in the list" tile is added only when selectable is true, and it reports null
        // through onChoose.
        if (selectable) {
            item(key = "not-listed") {
                Tile("Not in the list", "Set the pilot later in the logbook") { onChoose(null) }
            }
        }
    }
}

@Composable
fun PilotScreen(
    list: PilotList,
    choice: Choice?,
    notificationsAllowed: Boolean,
    onDone: (Choice?) -> Unit,
    onChoiceChanged: (Choice?) -> Unit,
    onOpenSettings: () -> Unit,
    onSyncClick: () -> Unit,
    syncStatus: SyncStatus?,
    appVersion: Server.AppVersion?,
    onUpdateClick: () -> Unit,
    notice: LogsNotice?,
    onNoticeClick: () -> Unit,
) {
    // Both values survive configuration changes. The step actually shown is the derived phase, not
    // step itself.
    var step by rememberSaveable { mutableStateOf(Step.First) }
    // Null means nothing has been picked on this screen yet, so the incoming choice is used
    // instead.
    var pick by rememberSaveable { mutableStateOf<String?>(null) }
    // The saved pick is either "not-listed" or "<pilot id>:<group id>"
    val picked = when (val key = pick) {
        "not-listed" -> Pick(null)
        // When both the key and the incoming choice are null, picked is null and the screen is
        // forced into the Pilots phase.
        null -> choice?.let { Pick(it) }
        else -> {
            // For example, "b:south" gives pilotId "b" and groupId "south". "b:" gives groupId
            // null, and a key with no colon is treated as a bare pilot id with a null group.
            val pilotId = key.substringBefore(':')
            val groupId = key.substringAfter(':', "").ifEmpty { null }
            // If the saved pilot id is no longer in the list, the incoming choice is used instead.
            list.pilots.find { it.id == pilotId }?.let { Pick(list.choiceFor(it, groupId)) }
                ?: choice?.let { Pick(it) }
        }
    }
    val current = picked?.choice
    // Compares the combined length of both group lists with one. A pilot with a single own group
    // and no other groups gives false, which lets the First step finish in one tap.
    val multipleGroups = current != null && (current.pilot.groups + current.pilot.otherGroups).size > 1
    // Having no pick forces Pilots. A saved Group or Groups step is kept only while the current
    // pilot still has several groups; otherwise the screen falls back to First.
    val phase = if (picked == null) {
        Step.Pilots
    } else if (step == Step.Groups || step == Step.Group) {
        if (multipleGroups) step else Step.First
    } else {
        step
    }
    val settingsAction: @Composable () -> Unit = {
        Icon(CarbonIcons.Settings, tint = Colors.interactive, modifier = Modifier.clickable(onClick = onSyncClick))
    }
    // Encodes the key in the format parsed above, with an empty group part when groupId is null.
    // The local key is set before the caller is notified.
    val setChoice: (Choice?) -> Unit = {
        if (it != null) {
            pick = "${it.pilot.id}:${it.groupId ?: ""}"
        } else {
            pick = "not-listed"
        }
        onChoiceChanged(it)
    }
    // The current group id is kept only when the same pilot is chosen again; any other pilot gets
    // choiceFor with a null group. Choosing always returns to First.
    val choose: (Pilot?) -> Unit = { pilot ->
        setChoice(pilot?.let { list.choiceFor(it, current?.takeIf { c -> c.pilot.id == it.id }?.groupId) })
        step = Step.First
    }
    // Clearing the pick after reporting makes the next display start again from the incoming
    // choice.
    val done: () -> Unit = {
        onDone(current)
        pick = null
        step = Step.First
    }
    val back: () -> Unit = {
        step = when (phase) {
            Step.First -> step
            Step.Pilots -> Step.First
            Step.Groups -> Step.Group
            Step.Group -> Step.First
        }
    }
    // System back is intercepted only away from First and only when something is picked. On the
    // forced Pilots screen shown with no pick, back passes through.
    BackHandler(enabled = phase != Step.First && picked != null) { back() }
    val backAction: @Composable () -> Unit = {
        Icon(CarbonIcons.Close, tint = Colors.interactive, modifier = Modifier.clickable(onClick = back))
    }
    Column(
        modifier = Modifier.fillMaxSize()
            .background(Colors.background, RectangleShape)
            .padding(horizontal = 32.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // An Unreadable notice is shown above the notification-permission warning. The second when
        // below shows any other non-null notice beneath it, so each notice appears at most once.
        when (notice) {
            is LogsNotice.Unreadable -> Serial.LogsNotification(notice, onNoticeClick)
            else -> {}
        }
        if (!notificationsAllowed) {
            WarningNotification(action = "Open Android settings", onAction = onOpenSettings)
        }
        when (notice) {
            is LogsNotice.Unreadable -> {}
            null -> {}
            else -> Serial.LogsNotification(notice, onNoticeClick)
        }
        // Weight with fill = true lets this column take the remaining height, which keeps the sync
        // and update row at the bottom.
        Column(
            modifier = Modifier.weight(1f, fill = true),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            when (phase) {
                Step.First -> {
                    Heading("Who’s flying?", settingsAction)
                    ChoiceTiles(
                        current?.pilot?.name ?: "Not in the list",
                        when {
                            current == null -> "Set the pilot later in the logbook"
                            !multipleGroups -> list.group(current.groupId)?.name
                            else -> null
                        },
                        !multipleGroups,
                        if (current?.pilot == null) null else CarbonIcons.User,
                        {
                            // Pilots with several groups move on to the Group step; everyone else
                            // finishes immediately.
                            if (multipleGroups) {
                                step = Step.Group
                            } else {
                                done()
                            }
                        },
                        "Other pilot",
                    ) { step = Step.Pilots }
                }
                Step.Pilots -> {
                    // With no pick, this phase serves as the first screen, so it shows the
                    // settings icon instead of a close icon.
                    if (picked == null) Heading("Who’s flying?", settingsAction) else Heading("Other pilot", backAction)
                    // Selectable is false only when "not-listed" was picked, which hides the tile
                    // that would pick it again.
                    PilotList(list, choose, picked == null || current != null)
                }
                Step.Group -> {
                    Heading("Log flights under", backAction)
                    ChoiceTiles(
                        list.group(current!!.groupId)?.name ?: "",
                        null,
                        true,
                        CarbonIcons.Enterprise,
                        done,
                        "Other group",
                    ) { step = Step.Groups }
                }
                Step.Groups -> {
                    Heading("Other group", backAction)
                    // Picking another group updates the choice and returns to the Group step,
                    // where the user confirms it with done.
                    GroupList(list, current!!, { setChoice(current.copy(groupId = it)) ; step = Step.Group })
                }
            }
        }
        // The bottom row appears only on the First step and only when there is something to show.
        // The spacer pushes the update line to the far end.
        if ((syncStatus != null) || (appVersion != null)) {
            if (phase == Step.First) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    syncStatus?.let { SyncLine(it, onSyncClick) }
                    Spacer(Modifier.weight(1f, true))
                    appVersion?.let { UpdateLine(it, onUpdateClick) }
                }
            }
        }
    }
}

@Composable
internal fun SyncLine(status: SyncStatus, onClick: () -> Unit) {
    Row(
        modifier = Modifier.height(48.dp)
            .clickable(onClickLabel = "Open settings", onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A warning icon is shown only for these four states; any other state shows the text
        // alone.
        if (status.state in setOf(
                SyncStatus.State.NotPaired,
                SyncStatus.State.NoAccess,
                SyncStatus.State.WaitingForNetwork,
                SyncStatus.State.Unreachable
            )
        ) {
            WarningIcon()
        }
        BasicText(
            text = "Sync: ${status.summary()}",
            style = Type.bodyCompact02.copy(
                color = Colors.interactive,
            ),
        )
        Icon(CarbonIcons.ArrowRight, tint = Colors.interactive)
    }
}

/**
 * The fixed 104dp height keeps every grid row the same height.
 */
@Composable
fun Tile(title: String, description: String?, icon: ImageVector? = null, onClick: () -> Unit) {
    ClickableTile(
        modifier = Modifier.height(104.dp),
        title = title,
        description = description,
        onClick = onClick,
        icon = icon,
    )
}

@Composable
fun TileGrid(content: LazyGridScope.() -> Unit) {
    // The grid state is hoisted here so canScrollForward can be read while drawing the overlay.
    val gridState = rememberLazyGridState()

    Box(contentAlignment = Alignment.TopStart) {
        LazyVerticalGrid(
            columns = GridCells.Adaptive(200.dp),
            state = gridState,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            content = content,
        )
        // A 48dp fade from transparent to the background colour covers the bottom edge while more
        // items lie below.
        if (gridState.canScrollForward) {
            val bgColor = Colors.background
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                bgColor.copy(alpha = 0f),
                                bgColor,
                            )
                        )
                    )
            )
        }
    }
}

@Composable
internal fun UpdateLine(version: Server.AppVersion, onClick: () -> Unit) {
    Row(
        modifier = Modifier.height(48.dp)
            .clickable(onClickLabel = "Update the app", onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The information icon is always shown, unlike SyncLine's conditional warning icon.
        InformationIcon()
        BasicText(
            text = "Update available: version ${version.name}",
            style = Type.bodyCompact02.copy(
                color = Colors.interactive,
            ),
        )
        Icon(CarbonIcons.ArrowRight, tint = Colors.interactive)
    }
}

/**
 * The key is built from the title, so two headings with the same title in one grid would clash.
 * The span covers the full line so the heading breaks the grid into sections.
 */
internal fun LazyGridScope.sectionHeading(
    title: String,
) = item(
    key = "heading-$title",
    span = { GridItemSpan(maxLineSpan) },
) {
    BasicText(
        text = title,
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        style = Type.heading05.copy(color = Colors.textPrimary),
    )
}

/**
 * Sample data with three groups and three pilots whose group lists differ in length, covering both
 * the single-group and the multi-group paths.
 */
private val sampleList = PilotList(
    "north",
    listOf(
        Group("north", "Test group North"),
        Group("south", "Test group South"),
        Group("west", "Test group West"),
    ),
    listOf(
        Pilot("a", "Test pilot A", listOf("north"), emptyList()),
        Pilot("b", "Test pilot B", listOf("north", "south"), listOf("west")),
        Pilot("c", "Test pilot C", emptyList(), listOf("north", "south", "west")),
    ))
