/*
 * Defines two font families from bundled font resources, each font built through
 * DateUtils.`Font_YpTlLL0$default` from a resource id and a weight.
 */
@file:JvmName("ThemeKt")

package org.gardetra.rc.ui

import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.text.font.FontWeight

import io.sentry.DateUtils

import org.gardetra.rc.R

/**
 * Plex offers Normal and SemiBold weights, while PlexMono below has only Normal.
 */
val Plex: FontListFontFamily = FontListFontFamily(
    listOf(
        DateUtils.`Font_YpTlLL0$default`(R.font.ibm_plex_sans_regular, FontWeight.Normal),
        DateUtils.`Font_YpTlLL0$default`(R.font.ibm_plex_sans_semibold, FontWeight.SemiBold)
    )
)

val PlexMono: FontListFontFamily = FontListFontFamily(
    listOf(
        DateUtils.`Font_YpTlLL0$default`(R.font.ibm_plex_mono_regular, FontWeight.Normal)
    )
)
