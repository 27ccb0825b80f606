/*
 * Thin composable wrappers that forward their arguments into other composables. One passes the
 * pairing callbacks straight to Serial.Pairing. One draws a painter as an image with no content
 * description and a colour filter. The last wraps content in a box that records its measured size
 * and shows a context menu.
 */
package org.gardetra.rc

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize

@Composable
fun PairingSerialLambda(server: Server, serverUrl: String?, onServer: (String?) -> Unit, onPaired: () -> Unit, onBack: () -> Unit) {
    Serial.Pairing(
        server,
        serverUrl,
        onServer,
        onPaired,
        onBack
    )
}

@Composable
fun PairingImageLambda(painter: Painter, modifier: Modifier, alignment: Alignment, contentScale: ContentScale, filter: BlendModeColorFilter) {
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale,
        colorFilter = filter
    )
}

@Composable
fun PairingMenuLambda(modifier: Modifier, state: MutableState<IntSize>, content: @Composable () -> Unit, provider: BasicTextContextMenuProvider, onDismiss: () -> Unit) {
    // The callback is remembered once, so the same instance is reused across recompositions. Each
    // time the box is positioned, its pixel size is written into state so the caller can read the
    // latest size.
    val onPositioned = remember { { coordinates: LayoutCoordinates -> state.value = coordinates.size } }
    // propagateMinConstraints hands the box's minimum constraints down to the content, so the
    // content fills at least what the box is given.
    Box(modifier.onGloballyPositioned(onPositioned), propagateMinConstraints = true) {
        content()
        // The menu is composed after the content, so it draws above it; onDismiss is passed
        // through unchanged.
        provider.ContextMenu(onDismiss)
    }
}
