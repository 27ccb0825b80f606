/*
 * The app's UI kit, drawn with Compose foundation in a Carbon-like look: the colours and type of
 * Colors and Type, square corners, the button kinds of ButtonKind and the notification kinds of
 * NotificationKind. A busy label disables its control and shows instead of its text.
 */
package org.gardetra.rc.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/** An icon from SVG path data drawn in a [size] unit square; each path is filled. */
fun icon(name: String, size: Float, vararg paths: String): ImageVector =
    paths.fold(ImageVector.Builder(name, size.dp, size.dp, size, size)) { builder, path ->
        builder.addPath(addPathNodes(path), fill = SolidColor(Color.Black))
    }.build()

/**
 * Draws the vector as an Image whose ColorFilter.tint replaces the black fill that icon gives
 * every path. Its content description is null, so screen readers skip it unless a parent adds
 * semantics. The size is applied after the caller's modifier.
 */
@Composable
fun Icon(icon: ImageVector, tint: Color = Colors.iconPrimary, modifier: Modifier = Modifier, size: Dp = 20.dp) =
    Image(rememberVectorPainter(icon), null, modifier.size(size), colorFilter = ColorFilter.tint(tint))

/** A filled shape with its mark on top, in two colours. */
@Composable
private fun TwoToneIcon(shape: ImageVector, mark: ImageVector, color: Color, markColor: Color, modifier: Modifier) =
    Box(modifier) {
        // Both layers use the default 20 dp size at the same origin, and the mark is drawn second
        // so it lies over the shape.
        Icon(shape, color)
        Icon(mark, markColor)
    }

@Composable
fun InformationIcon(modifier: Modifier = Modifier) =
    TwoToneIcon(CarbonIcons.Information, CarbonIcons.InformationMark, Colors.supportInfo, Colors.textOnColor, modifier)

/**
 * Warning and error use the same shape and mark. They differ only in colours: supportWarning with
 * a textPrimary mark here, and supportError with a textOnColor mark for errors.
 */
@Composable
fun WarningIcon(modifier: Modifier = Modifier) =
    TwoToneIcon(CarbonIcons.Warning, CarbonIcons.WarningMark, Colors.supportWarning, Colors.textPrimary, modifier)

/**
 * The checkmark pair follows the same scheme, with a textOnColor mark over supportSuccess.
 */
@Composable
fun SuccessIcon(modifier: Modifier = Modifier) =
    TwoToneIcon(CarbonIcons.Checkmark, CarbonIcons.CheckmarkMark, Colors.supportSuccess, Colors.textOnColor, modifier)

@Composable
fun ErrorIcon(modifier: Modifier = Modifier) =
    TwoToneIcon(CarbonIcons.Warning, CarbonIcons.WarningMark, Colors.supportError, Colors.textOnColor, modifier)

/** A button of the given kind; while [busyLabel] is set it shows that label and ignores clicks. */
@Composable
fun Button(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, kind: ButtonKind = ButtonKind.Primary, busyLabel: String? = null) {
    val busy = busyLabel != null
    // Picks the fill, the text colour and an optional border for each kind. Tertiary is Ghost plus
    // a border, and DangerTertiary is the outlined form of Danger.
    val (background, color, border) = when (kind) {
        ButtonKind.Primary -> Triple(Colors.buttonPrimary, Colors.textOnColor, null)
        ButtonKind.Secondary -> Triple(Colors.buttonSecondary, Colors.textOnColor, null)
        ButtonKind.Tertiary -> Triple(Color.Transparent, Colors.interactive, Colors.interactive)
        ButtonKind.Ghost -> Triple(Color.Transparent, Colors.interactive, null)
        ButtonKind.Danger -> Triple(Colors.buttonDanger, Colors.textOnColor, null)
        ButtonKind.DangerTertiary -> Triple(Color.Transparent, Colors.buttonDanger, Colors.buttonDanger)
    }
    // The order of modifiers matters. Background and border come before padding, so they cover the
    // padded area, and clickable comes before padding, so the whole padded box takes clicks. While
    // busy, a filled kind turns buttonSecondaryActive and a transparent kind stays transparent;
    // for example, a busy Danger button shows buttonSecondaryActive behind textOnColor text.
    Box(
        modifier.heightIn(min = 48.dp)
            .background(if (busy && background != Color.Transparent) Colors.buttonSecondaryActive else background)
            .then(if (border != null) Modifier.border(BorderStroke(1.dp, border)) else Modifier)
            .clickable(enabled = !busy, role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // A busy transparent button greys its text to textSecondary instead, since it has no fill
        // to change. Busy filled buttons keep their text colour.
        BasicText(busyLabel ?: text, style = Type.bodyCompact01.copy(color = if (busy && background == Color.Transparent) Colors.textSecondary else color))
    }
}

/**
 * Gives a 48 dp touch target around the default 20 dp icon. The description is set on the box
 * because Icon itself has none.
 */
@Composable
fun IconButton(icon: ImageVector, contentDescription: String, onClick: () -> Unit) =
    Box(
        Modifier.size(48.dp).clickable(role = Role.Button, onClick = onClick).semantics { this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center,
    ) { Icon(icon) }

/** A tile that is clicked as a whole: an optional icon, the title, a description, and an action at its foot. */
@Composable
fun ClickableTile(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    description: String? = null,
    titleStyle: androidx.compose.ui.text.TextStyle = Type.headingCompact02.copy(color = Colors.textPrimary),
    action: String? = null,
    actionIcon: ImageVector? = null,
    icon: ImageVector? = null,
    iconSize: Dp = 20.dp,
) {
    // Click handling sits before the padding, so the whole tile, including its 16 dp padding,
    // responds.
    Column(
        modifier.background(Colors.layer01).clickable(role = Role.Button, onClick = onClick).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The leading icon is always tinted iconPrimary, whatever the title style.
            icon?.let { Icon(it, Colors.iconPrimary, size = iconSize) }
            BasicText(title, style = titleStyle)
        }
        // An empty description is treated like null, so it adds no blank line or extra spacing.
        description?.takeIf { it.isNotEmpty() }?.let { BasicText(it, style = Type.bodyCompact01.copy(color = Colors.textSecondary)) }
        if (action != null || actionIcon != null) {
            // The weighted spacer takes any height left in the column, so the action row sits at
            // the tile's foot when the caller makes the tile taller than its content.
            Spacer(Modifier.weight(1f))
            // Arranged toward the end, so the action text and its icon sit at the right edge, 8 dp
            // apart.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End), verticalAlignment = Alignment.CenterVertically) {
                action?.let { BasicText(it, style = Type.bodyCompact01.copy(color = Colors.interactive)) }
                actionIcon?.let { Icon(it, Colors.interactive) }
            }
        }
    }
}

/** A notification inside the page, with an optional action that shows [busyLabel] while it runs. */
@Composable
fun InlineNotification(
    kind: NotificationKind,
    title: String,
    text: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    onAction: (() -> Unit)? = null,
    busyLabel: String? = null,
) {
    // Each kind maps to a border and icon colour plus a lighter background of the same family.
    val (color, background) = when (kind) {
        NotificationKind.Error -> Colors.supportError to Colors.notificationBackgroundError
        NotificationKind.Info -> Colors.supportInfo to Colors.notificationBackgroundInfo
        NotificationKind.Success -> Colors.supportSuccess to Colors.notificationBackgroundSuccess
        NotificationKind.Warning -> Colors.supportWarning to Colors.notificationBackgroundWarning
    }
    Row(
        modifier.fillMaxWidth().background(background).border(BorderStroke(1.dp, color)).padding(start = 16.dp, end = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon matches the kind, so Warning and Error differ only in the icon's colours.
        when (kind) {
            NotificationKind.Error -> ErrorIcon()
            NotificationKind.Info -> InformationIcon()
            NotificationKind.Success -> SuccessIcon()
            NotificationKind.Warning -> WarningIcon()
        }
        // The weighted text column takes the remaining width, which keeps the action button at the
        // end.
        Column(Modifier.weight(1f).padding(vertical = 14.dp)) {
            BasicText(title, style = Type.headingCompact01.copy(color = Colors.textPrimary))
            BasicText(text, style = Type.bodyCompact01.copy(color = Colors.textPrimary))
        }
        // A button appears only when both the label and the handler are given. busyLabel is passed
        // through, so the ghost button greys its text and ignores clicks while busy.
        if (action != null && onAction != null) Button(action, onAction, kind = ButtonKind.Ghost, busyLabel = busyLabel)
    }
}

/** The warning that Android's notifications are off for this app. */
@Composable
fun WarningNotification(modifier: Modifier = Modifier, action: String, onAction: () -> Unit) =
    InlineNotification(NotificationKind.Warning, "Notifications are off", "Without them Android may stop the uploads.", modifier, action, onAction)

/** A text field with its label, and its helper text or error under it. */
@Composable
fun TextInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    label: String?,
    helper: String?,
    error: String?,
    readOnly: Boolean,
    disabled: Boolean,
    keyboardOptions: KeyboardOptions,
    placeholder: String?,
    style: androidx.compose.ui.text.TextStyle = Type.bodyCompact02,
) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        label?.let { BasicText(it, style = Type.label02.copy(color = Colors.textSecondary)) }
        // An error switches the border to 2 dp in supportError and marks the field's semantics
        // with the message. disabled both turns off editing and greys the text. singleLine is
        // always on.
        BasicTextField(
            value, onValueChange,
            Modifier.fillMaxWidth().background(Colors.field01)
                .border(BorderStroke(if (error != null) 2.dp else 1.dp, if (error != null) Colors.supportError else Colors.borderStrong01))
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .semantics { if (error != null) error(error); if (disabled) disabled() },
            enabled = !disabled,
            readOnly = readOnly,
            textStyle = style.copy(color = if (disabled) Colors.textSecondary else Colors.textPrimary),
            keyboardOptions = keyboardOptions,
            singleLine = true,
            decorationBox = { inner ->
                Box {
                    // The placeholder shows only while the value is empty. The inner field is
                    // drawn after it in the same box, so the cursor lies on top.
                    if (value.isEmpty() && placeholder != null) BasicText(placeholder, style = style.copy(color = Colors.textPlaceholder))
                    inner()
                }
            },
        )
        // The error replaces the helper text.
        if (error != null) BasicText(error, style = Type.label02.copy(color = Colors.textError))
        else helper?.let { BasicText(it, style = Type.label02.copy(color = Colors.textHelper)) }
    }
}

/** The pairing code: letters and digits in the monospaced face. */
@Composable
fun CodeInput(value: String, onValueChange: (String) -> Unit, label: String?, helper: String?, error: String?, disabled: Boolean) =
    TextInput(value, onValueChange, Modifier.widthIn(max = 320.dp), label, helper, error, false, disabled,
          KeyboardOptions(capitalization = KeyboardCapitalization.Characters), null, Type.code02)

/** A code to read out, such as the serial number, under its label. */
@Composable
fun LabelledCode(code: String, label: String?) =
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // A null label falls back to "Serial number".
        BasicText(label ?: "Serial number", style = Type.label02.copy(color = Colors.textSecondary))
        BasicText(code, style = Type.code02.copy(color = Colors.textPrimary))
    }

@Composable
private fun DialogPanel(title: String, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) =
    Dialog(onDismissRequest = onDismiss) {
        // Caps the dialog at 560 dp wide, with 16 dp between the title and each content item.
        Column(
            Modifier.widthIn(max = 560.dp).background(Colors.layer01).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The title is marked as a heading, so accessibility services can jump to it.
            BasicText(title, Modifier.semantics { heading() }, Type.heading03.copy(color = Colors.textPrimary))
            content()
        }
    }

/** Asks to confirm a choice: confirm, cancel, or help to choose another way. */
@Composable
fun ConfirmDialog(message: AnnotatedString, onConfirm: () -> Unit, onCancel: () -> Unit, onHelp: () -> Unit) =
    DialogPanel("Use this folder?", onCancel) {
        BasicText(message, style = Type.bodyCompact02.copy(color = Colors.textPrimary))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The buttons run from least to most committing, with the primary "Use it" last.
            Button("Choose another folder", onHelp, kind = ButtonKind.Ghost)
            Button("Don’t use it", onCancel, kind = ButtonKind.Secondary)
            Button("Use it", onConfirm)
        }
    }

/** Asks before the controller is unpaired. */
@Composable
fun DangerDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) =
    DialogPanel("Unpair this controller?", onDismiss) {
        BasicText("Its logs are no longer uploaded until it is paired again.", style = Type.bodyCompact02.copy(color = Colors.textPrimary))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button("Cancel", onDismiss, kind = ButtonKind.Secondary)
            Button("Unpair", onConfirm, kind = ButtonKind.Danger)
        }
    }

/** A titled list of rows. */
@Composable
fun ContainedList(title: String, modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) =
    Column(modifier.fillMaxWidth().widthIn(max = 600.dp)) {
        BasicText(title, Modifier.padding(16.dp), Type.headingCompact01.copy(color = Colors.textPrimary))
        // Rows are drawn on layer01 against the page's background, with the title above outside
        // that layer.
        Column(Modifier.fillMaxWidth().background(Colors.layer01), content = content)
    }

/** A row of a contained list that is clicked as a whole. */
@Composable
fun ListItem(text: String, onClick: () -> Unit) =
    ListRow(text, modifier = Modifier.clickable(onClick = onClick))

/** A row of a contained list: its text, in grey for a placeholder, and what trails it. */
@Composable
fun ListRow(text: String, placeholder: Boolean = false, trailing: (@Composable RowScope.() -> Unit)? = null, modifier: Modifier = Modifier) =
    Row(
        modifier.fillMaxWidth().heightIn(min = 48.dp).border(BorderStroke(1.dp, Colors.borderSubtle01)).padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted text fills the row, so trailing content is pushed to the end. A placeholder
        // row shows its text in textSecondary.
        BasicText(text, Modifier.weight(1f).padding(vertical = 12.dp), Type.bodyCompact01.copy(color = if (placeholder) Colors.textSecondary else Colors.textPrimary))
        // Trailing content runs in RowScope, so it can use weight or vertical alignment within the
        // row.
        trailing?.invoke(this)
    }

/** Why the location permission is needed to approve networks, with the button that asks for it. */
@Composable
fun InfoCallout(onAllow: () -> Unit) =
    Row(
        Modifier.widthIn(max = 600.dp).background(Colors.notificationBackgroundInfo).padding(start = 16.dp, end = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        InformationIcon()
        // The weighted text takes the free width, so the Allow button stays at the end.
        BasicText("Android shows the Wi-Fi network’s name only with the location permission.",
                  Modifier.weight(1f).padding(vertical = 14.dp), Type.bodyCompact01.copy(color = Colors.textPrimary))
        Button("Allow", onAllow, kind = ButtonKind.Ghost)
    }

/** A line that tells something is running. */
@Composable
fun InlineLoading(text: String) =
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The indicator is a static 16 dp outlined square; nothing here animates it.
        Box(Modifier.size(16.dp).border(BorderStroke(2.dp, Colors.interactive)))
        BasicText(text, style = Type.bodyCompact02.copy(color = Colors.textSecondary))
    }

/**
 * selectable with Role.RadioButton exposes the selected state to accessibility, and the 48 dp
 * minimum height keeps the row a full touch target.
 */
@Composable
fun RadioButton(label: String, selected: Boolean, onClick: () -> Unit, help: String? = null, detail: String? = null) =
    Row(
        Modifier.heightIn(min = 48.dp).selectable(selected, role = Role.RadioButton, onClick = onClick).padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The 2 dp top padding lines the 18 dp box up with the first line of the label.
        Box(Modifier.padding(top = 2.dp).size(18.dp).border(BorderStroke(1.dp, Colors.iconPrimary)), contentAlignment = Alignment.Center) {
            // The inner 10 dp square is drawn only when selected, leaving a 4 dp gap to the
            // outline.
            if (selected) Box(Modifier.size(10.dp).background(Colors.iconPrimary))
        }
        Column {
            BasicText(label, style = Type.bodyCompact02.copy(color = Colors.textPrimary))
            // The detail line comes before the help line, and each is drawn only when given.
            detail?.let { BasicText(it, style = Type.label02.copy(color = Colors.textSecondary)) }
            help?.let { BasicText(it, style = Type.label02.copy(color = Colors.textHelper)) }
        }
    }

/** The bar over a panel: its title and a close button. */
@Composable
fun TopBar(title: String, onClose: () -> Unit) =
    Row(
        Modifier.fillMaxWidth().height(64.dp).background(Colors.layer01).padding(start = 32.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted title takes the width, which pushes the close button to the end of the 64
        // dp bar.
        BasicText(title, Modifier.weight(1f).semantics { heading() }, Type.heading03.copy(color = Colors.textPrimary))
        IconButton(CarbonIcons.Close, "Close", onClose)
    }

/** Tabs listed down the side; the selected tab's content fills the rest. */
@Composable
fun VerticalTabs(labels: List<String>, selected: Int, onSelect: (Int) -> Unit, modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) =
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(32.dp)) {
        // The tab labels sit in a fixed 200 dp column, apart from the content.
        Column(Modifier.width(200.dp).padding(top = 16.dp)) {
            // Each label's index is compared with selected; for example, selected = 1 draws the
            // second label on layerActive01 in headingCompact02. Clicking any tab calls onSelect
            // with its index, even when it is already selected.
            labels.forEachIndexed { index, label ->
                Box(
                    Modifier.fillMaxWidth().height(48.dp)
                        .background(if (index == selected) Colors.layerActive01 else Color.Transparent)
                        .selectable(index == selected, role = Role.Tab) { onSelect(index) }
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    BasicText(label, style = (if (index == selected) Type.headingCompact02 else Type.bodyCompact02).copy(color = Colors.textPrimary))
                }
            }
        }
        // The content column takes all remaining width and the full height, with the same 16 dp
        // top padding as the tabs.
        Column(Modifier.weight(1f).fillMaxHeight().padding(top = 16.dp), content = content)
    }
