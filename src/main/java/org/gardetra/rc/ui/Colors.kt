/*
 * Defines the UI color tokens, each a Compose Color computed once when the object is first used.
 */
package org.gardetra.rc.ui

import androidx.compose.ui.graphics.Color

/**
 * Only carries constants.
 */
object Colors {
    val background = Color(0xFFF4F4F4)
    val layer01 = Color(0xFFFFFFFF)
    val layerActive01 = Color(0xFFC6C6C6)
    val borderSubtle01 = Color(0xFFE0E0E0)
    val borderTile01 = Color(0xFFA8A8A8)
    val textPrimary = Color(0xFF161616)
    val textSecondary = Color(0xFF525252)
    val textOnColor = Color(0xFFFFFFFF)
    // Interactive, focus, buttonPrimary and borderInteractive receive the same argument but
    // are separate fields, so retuning one token leaves the others unchanged; the same holds
    // for buttonDanger, textError and supportError, and for textPrimary with iconPrimary.
    val interactive = Color(0xFF0F62FE)
    val focus = Color(0xFF0F62FE)
    val buttonPrimary = Color(0xFF0F62FE)
    val buttonPrimaryActive = Color(0xFF002D9C)
    val buttonSecondary = Color(0xFF393939)
    val buttonSecondaryActive = Color(0xFF6F6F6F)
    val buttonTertiaryActive = Color(0xFF002D9C)
    val buttonDanger = Color(0xFFDA1E28)
    val buttonDangerActive = Color(0xFF750E13)
    val borderStrong01 = Color(0xFF8D8D8D)
    val iconPrimary = Color(0xFF161616)
    val supportInfo = Color(0xFF0043CE)
    val notificationBackgroundInfo = Color(0xFFEDF5FF)
    val borderInteractive = Color(0xFF0F62FE)
    val field01 = Color(0xFFFFFFFF)
    // This literal fits in an Int, so it goes to the Int overload of Color.
    val textPlaceholder = Color(0x66161616)
    val textHelper = Color(0xFF6F6F6F)
    val textError = Color(0xFFDA1E28)
    val supportError = Color(0xFFDA1E28)
    val supportWarning = Color(0xFFF1C21B)
    val notificationBackgroundWarning = Color(0xFFFCF4D6)
    val notificationBackgroundError = Color(0xFFFFF1F1)
    val supportSuccess = Color(0xFF24A148)
    val highlight = Color(0xFFD0E2FF)
    val notificationBackgroundSuccess = Color(0xFFDEFBE6)
}
