/*
 * Defines the UI color tokens as static long fields, each holding the packed value returned by
 * Compose's Color factory. All are computed once at class initialization; background and layer01
 * are set by their declarations, which run before the static block that assigns the rest.
 */
package org.gardetra.rc.ui;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Never instantiated; it only carries constants.
 */
public abstract class Colors {

    public static final long background = ColorKt.Color(4294243572L);
    public static final long layer01 = ColorKt.Color(4294967295L);
    /**
     * Declared without initializers because the static block assigns them; Java requires each
     * static final to be assigned exactly once, so dropping an assignment there fails to compile.
     */
    public static final long layerActive01;
    public static final long borderSubtle01;
    public static final long borderTile01;
    public static final long textPrimary;
    public static final long textSecondary;
    public static final long textOnColor;
    public static final long interactive;
    public static final long focus;
    public static final long buttonPrimary;
    public static final long buttonPrimaryActive;
    public static final long buttonSecondary;
    public static final long buttonSecondaryActive;
    public static final long buttonTertiaryActive;
    public static final long buttonDanger;
    public static final long buttonDangerActive;
    public static final long borderStrong01;
    public static final long iconPrimary;

    public static final long supportInfo;
    public static final long notificationBackgroundInfo;

    public static final long borderInteractive;

    public static final long field01;

    public static final long textPlaceholder;
    public static final long textHelper;
    public static final long textError;
    public static final long supportError;

    public static final long supportWarning;
    public static final long notificationBackgroundWarning;

    public static final long notificationBackgroundError;

    public static final long supportSuccess;

    public static final long highlight;
    public static final long notificationBackgroundSuccess;

    static {
        ColorKt.Color(4293454056L);
        layerActive01 = ColorKt.Color(4291217094L);
        borderSubtle01 = ColorKt.Color(4292927712L);
        borderTile01 = ColorKt.Color(4289243304L);
        textPrimary = ColorKt.Color(4279637526L);
        textSecondary = ColorKt.Color(4283585106L);
        textOnColor = ColorKt.Color(4294967295L);
        // Interactive, focus, buttonPrimary and borderInteractive receive the same argument but
        // are separate fields, so retuning one token leaves the others unchanged; the same holds
        // for buttonDanger, textError and supportError, and for textPrimary with iconPrimary.
        interactive = ColorKt.Color(4279198462L);
        focus = ColorKt.Color(4279198462L);
        buttonPrimary = ColorKt.Color(4279198462L);
        buttonPrimaryActive = ColorKt.Color(4278201756L);
        buttonSecondary = ColorKt.Color(4281940281L);
        buttonSecondaryActive = ColorKt.Color(4285493103L);
        buttonTertiaryActive = ColorKt.Color(4278201756L);
        buttonDanger = ColorKt.Color(4292484648L);
        buttonDangerActive = ColorKt.Color(4285861395L);
        borderStrong01 = ColorKt.Color(4287466893L);
        iconPrimary = ColorKt.Color(4279637526L);
        ColorKt.Color(2148931094L);
        supportInfo = ColorKt.Color(4278207438L);
        notificationBackgroundInfo = ColorKt.Color(4293785087L);
        borderInteractive = ColorKt.Color(4279198462L);
        field01 = ColorKt.Color(4294967295L);
        // This literal fits in an int, so it has no L suffix and goes to the int overload of
        // Color; every other argument exceeds Integer.MAX_VALUE and must stay long.
        textPlaceholder = ColorKt.Color(1712723478);
        textHelper = ColorKt.Color(4285493103L);
        textError = ColorKt.Color(4292484648L);
        supportError = ColorKt.Color(4292484648L);
        supportWarning = ColorKt.Color(4294033947L);
        notificationBackgroundWarning = ColorKt.Color(4294767830L);
        notificationBackgroundError = ColorKt.Color(4294963697L);
        supportSuccess = ColorKt.Color(4280590664L);
        highlight = ColorKt.Color(4291879679L);
        notificationBackgroundSuccess = ColorKt.Color(4292803558L);
    }
}
