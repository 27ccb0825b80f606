/*
 * Builds the app's text styles once, when the object is first used. Each style is a TextStyle made
 * from a font size and a line height in sp and a font family from Theme.kt; some also take a weight
 * and a letter spacing.
 */
package org.gardetra.rc.ui

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object Type {
    // Every style takes its two sizes as a pair: the font size and the line height, for example
    // 20 and 28 for heading03.
    val heading03 = TextStyle(fontSize = 20.sp, fontFamily = Plex, lineHeight = 28.sp)

    val heading04 = TextStyle(fontSize = 28.sp, fontFamily = Plex, lineHeight = 36.sp)

    val heading05 = TextStyle(fontSize = 32.sp, fontFamily = Plex, lineHeight = 40.sp)

    val bodyCompact02 = TextStyle(fontSize = 16.sp, fontFamily = Plex, lineHeight = 22.sp)

    val label02 = TextStyle(fontSize = 14.sp, fontFamily = Plex, letterSpacing = 0.16.sp, lineHeight = 18.sp)

    // code02 alone uses the PlexMono family instead of Plex, and a letter spacing of 0.32 where
    // the others use 0.16.
    val code02 = TextStyle(fontSize = 14.sp, fontFamily = PlexMono, letterSpacing = 0.32.sp, lineHeight = 20.sp)

    // Shared by the two compact headings; every other style leaves the weight unset.
    val headingCompact01 = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = Plex, letterSpacing = 0.16.sp, lineHeight = 18.sp)
    val headingCompact02 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = Plex, lineHeight = 22.sp)
    val bodyCompact01 = TextStyle(fontSize = 14.sp, fontFamily = Plex, letterSpacing = 0.16.sp, lineHeight = 18.sp)
}
