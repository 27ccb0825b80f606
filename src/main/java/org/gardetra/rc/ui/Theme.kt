/*
 * Defines two font families from bundled font resources, each font built from a resource id and a
 * weight.
 */
package org.gardetra.rc.ui

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import org.gardetra.rc.R

/**
 * Plex offers Normal and SemiBold weights, while PlexMono below has only Normal.
 */
val Plex: FontFamily = FontFamily(
    Font(R.font.ibm_plex_sans_regular, FontWeight.Normal),
    Font(R.font.ibm_plex_sans_semibold, FontWeight.SemiBold)
)

val PlexMono: FontFamily = FontFamily(
    Font(R.font.ibm_plex_mono_regular, FontWeight.Normal)
)
