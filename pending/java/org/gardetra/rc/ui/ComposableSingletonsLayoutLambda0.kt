/*
 * Runs one of four small composable bodies chosen by id, so one Function3 class can serve several
 * layout lambdas. invoke reads its second and third arguments as the GapComposer and the
 * changed-flags Int. Only the divider body uses the first argument, as ContextMenuColors. Each
 * body asks composer.shouldExecute whether it must run, and calls skipToGroupEnd when it need not.
 */
package org.gardetra.rc.ui

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuSpec
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.BasicTextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.text.TextStyle

import org.gardetra.rc.Empty

/**
 * Composable lambda bodies of the layout; [id] selects which one runs.
 */
class ComposableSingletonsLayoutLambda0(
    val id: Byte
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(
        p0: Any?,
        p1: Any?,
        p2: Any?
    ) {
        // Both casts throw ClassCastException if the caller passes anything but a GapComposer and
        // an Int.
        val composer = p1 as GapComposer
        val changed = p2 as Int
        // Any id other than 0, 1 or 2 goes to approvedLabel.
        when (id) {
            0.toByte() -> emptyRow(composer, changed)
            1.toByte() -> divider(p0 as ContextMenuColors, composer, changed)
            2.toByte() -> emptyItem(composer, changed)
            else -> approvedLabel(composer, changed)
        }
    }

    private fun emptyRow(composer: GapComposer, changed: Int) {
        // Bit 0 forces execution; the masked bits tell whether the inputs changed.
        if (!composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            composer.skipToGroupEnd()
        }
    }

    private fun divider(colors: ContextMenuColors, composer: GapComposer, changed: Int) {
        var flags = changed
        // When neither bit of 6 is set, the caller has not said whether colors changed, so the
        // composer is asked: 4 marks them changed and 2 unchanged.
        if ((flags and 6) == 0) {
            flags = flags or if (composer.changed(colors)) 4 else 2
        }
        // The second argument is false only when bits 1 and 4 are set and bit 0 is clear. For
        // example, changed = 16 with unchanged colors gives flags 18, and 18 and 0x13 is 18.
        if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            // Draws a full-width strip DividerHeight tall, padded vertically by
            // DividerVerticalPadding and filled with colors.iconColor in a rectangle.
            BoxKt.Box(
                ImageKt.background_bw27NRU(
                    SizeKt.height_3ABfNKs(
                        SizeKt.`padding_VpY3zN4$default`(Modifier, 0.0f, ContextMenuSpec.DividerVerticalPadding, 1)
                            .then(SizeKt.FillWholeMaxWidth),
                        ContextMenuSpec.DividerHeight
                    ),
                    colors.iconColor,
                    ColorKt.RectangleShape
                ),
                composer,
                0
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    private fun emptyItem(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            Empty(composer, 6)
        } else {
            composer.skipToGroupEnd()
        }
    }

    private fun approvedLabel(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // Starts from Type.bodyCompact02 with the text color replaced by Colors.textSecondary.
            val style = TextStyle.`copy_p1EtxEg$default`(
                Type.bodyCompact02, Colors.textSecondary, null,
                null, 16777214
            )
            BasicTextKt.BasicText_RWo7tUw(
                "Approved",
                SizeKt.`padding_qDBjuR0$default`(Modifier, 0.0f, 0.0f, 16.0f, 0.0f, 11),
                style, 0, false, 0, 0,
                composer, 6, 1016
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
