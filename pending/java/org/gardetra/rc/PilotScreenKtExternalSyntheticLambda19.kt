/*
 * With id 0 it fills a lazy grid with the pilot list, an optional fixed tile and an optional
 * second section. With any other id it draws a node's content and then, when a flag function says
 * so, draws an image with a color filter over it, optionally mirrored. The Boolean field switches
 * the tile for the grid and the mirroring for drawing.
 */
package org.gardetra.rc

import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.core.view.MenuHostHelper

import org.gardetra.rc.ui.LayoutKtExternalSyntheticLambda0

/** Two merged lambdas: the pilot grid content (id 0) and an image overlay drawer. */
class PilotScreenKtExternalSyntheticLambda19(
    @JvmField val captured0: Any?,
    @JvmField val captured1: Boolean,
    @JvmField val captured2: Any?,
    @JvmField val captured3: Any?,
    @JvmField val classId: Byte,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (this.classId.toInt()) {
            0 -> {
                val items = this.captured0 as List<*>
                val otherPilots = this.captured2 as List<*>
                val onEdit = this.captured3 as Function1<Any?, Unit>
                val content = p1 as LazyGridIntervalContent
                val itemKey = LayoutKtExternalSyntheticLambda0(5)
                val size = items.size
                val key = `Latch$await$2$2`(itemKey, items, 8)
                val contentType = PilotListItemsDefault4(items, 0)
                val itemContent = PilotListItemsDefault5(items, onEdit, 0)
                // Grid positions follow call order: the main list comes first, then the fixed
                // tile, then the heading and the other pilots.
                content.items(size, key, contentType, ComposableLambdaImpl(-1117249557, true, itemContent))
                if (this.captured1) {
                    val notInListItem = PilotScreenKtExternalSyntheticLambda26(onEdit, 0)
                    // This string key must differ from every key produced for the list items,
                    // since lazy layouts reject a key used twice; the content type is null.
                    content.item(
                        "not-in-the-list",
                        null,
                        ComposableLambdaImpl(-1526182207, true, notInListItem),
                    )
                }
                // An empty second list adds neither the heading nor any items, so no heading is
                // left without entries.
                if (!otherPilots.isEmpty()) {
                    sectionHeading(content, "Other pilots")
                    val otherKey = LayoutKtExternalSyntheticLambda0(6)
                    val otherSize = otherPilots.size
                    val otherKeys = `Latch$await$2$2`(otherKey, otherPilots, 9)
                    val otherContentType = PilotListItemsDefault4(otherPilots, 2)
                    val otherItemContent = PilotListItemsDefault5(otherPilots, onEdit, 1)
                    content.items(otherSize, otherKeys, otherContentType, ComposableLambdaImpl(-1117249557, true, otherItemContent))
                }
                Unit
            }

            else -> {
                val colorOverride = this.captured0 as Function0<Boolean>
                val flipMask = this.captured2 as AndroidImageBitmap
                val localColorFilter = this.captured3 as BlendModeColorFilter
                val ds = p1 as LayoutNodeDrawScope
                // Content is drawn first so the image lands on top of it. When colorOverride
                // returns false, only the content is drawn; it is asked again on every draw pass.
                ds.drawContent()
                val canvas = ds.canvasDrawScope
                if (colorOverride.invoke() as Boolean) {
                    if (!this.captured1) {
                        ds.drawImage(flipMask, colorFilter = localColorFilter)
                    } else {
                        // Mirror horizontally around the center while drawing.
                        val center = canvas.center
                        val context = canvas.drawContext
                        val size = context.getSize_NH_jbRc()
                        // The scale uses factors -1 and 1 about the center. For an area 100 pixels
                        // wide the center x is 50, so a point at x 10 is drawn at x 90.
                        context.getCanvas().save()
                        try {
                            (context.globalScope as MenuHostHelper).scale_0AR0LA0(-1.0f, 1.0f, center)
                            ds.drawImage(flipMask, colorFilter = localColorFilter)
                        } finally {
                            // The finally block restores the canvas and puts back the size saved
                            // before scaling, so the flip never carries over to later drawing,
                            // even if drawImage throws.
                            context.getCanvas().restore()
                            context.setSize_uvyYCjk(size)
                        }
                    }
                }
                Unit
            }
        }
}
