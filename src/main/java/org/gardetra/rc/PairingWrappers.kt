/*
 * Thin composable wrappers that forward their arguments into other composables. One passes the
 * pairing callbacks straight to Serial.Pairing. The other draws a painter as an image with no
 * content description and a colour filter.
 */
package org.gardetra.rc

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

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
