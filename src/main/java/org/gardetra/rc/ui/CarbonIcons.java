/*
 * Builds a fixed set of vector icons once, at class initialization, and exposes each as a static
 * final field. Every static block passes a name, a coordinate box size and one or more SVG
 * path-data strings to IconsKt.icon, and the blocks run in textual order. Some filled glyphs share
 * path data with their Mark counterparts, so those pairs have to be edited together.
 */
package org.gardetra.rc.ui;

import androidx.compose.ui.graphics.vector.ImageVector;

/**
 * Abstract with only static members, so it is never instantiated; reading any one field runs every
 * block below and builds all fifteen icons.
 */
public abstract class CarbonIcons {

    public static final ImageVector ArrowRight;

    public static final ImageVector Launch;

    public static final ImageVector User;

    public static final ImageVector Enterprise;

    public static final ImageVector ArrowLeft;

    public static final ImageVector TrashCan;

    public static final ImageVector Information;
    public static final ImageVector InformationMark;

    public static final ImageVector Calendar;

    public static final ImageVector Warning;
    public static final ImageVector WarningMark;

    public static final ImageVector Checkmark;
    public static final ImageVector CheckmarkMark;

    // Placeholders, one solid shape each: a disc for Settings and a square for Close.
    public static final ImageVector Settings;
    public static final ImageVector Close;

    static {
        // The box size passed with the paths matches their coordinates: every point here lies
        // between 1 and 19, inside a 20 unit box, while most icons below use 32.
        float f = 20;
        ArrowRight = IconsKt.icon(
            "arrow--right", f,
            "M11.8 2.8 10.8 3.8 16.2 9.3 1 9.3 1 10.7 16.2 10.7 10.8 16.2 11.8 17.2 19 10z"
        );
    }

    static {
        float f = 32;
        // Several path strings may follow the size, each as its own argument; Launch passes two
        // and Enterprise seven.
        Launch = IconsKt.icon(
            "launch", f,
            "M26,28H6a2.0027,2.0027,0,0,1-2-2V6A2.0027,2.0027,0,0,1,6,4H16V6H6V26H26V16h2V26A2.0027,2.0027,0,0,1,26,28Z",
            "M20 2 20 4 26.586 4 18 12.586 19.414 14 28 5.414 28 12 30 12 30 2 20 2z"
        );
    }

    static {
        float f = 32;
        User = IconsKt.icon(
            "user", f,
            "M16,4a5,5,0,1,1-5,5,5,5,0,0,1,5-5m0-2a7,7,0,1,0,7,7A7,7,0,0,0,16,2Z",
            "M26,30H24V25a5,5,0,0,0-5-5H13a5,5,0,0,0-5,5v5H6V25a7,7,0,0,1,7-7h6a7,7,0,0,1,7,7Z"
        );
    }

    static {
        float f = 32;
        Enterprise = IconsKt.icon(
            "enterprise", f,
            "M8 8H10V12H8z",
            "M8 14H10V18H8z",
            "M14 8H16V12H14z",
            "M14 14H16V18H14z",
            "M8 20H10V24H8z",
            "M14 20H16V24H14z",
            "M30,14a2,2,0,0,0-2-2H22V4a2,2,0,0,0-2-2H4A2,2,0,0,0,2,4V30H30ZM4,4H20V28H4ZM22,28V14h6V28Z"
        );
    }

    static {
        float f = 32;
        ArrowLeft = IconsKt.icon(
            "arrow--left", f,
            "M14 26 15.41 24.59 7.83 17 28 17 28 15 7.83 15 15.41 7.41 14 6 4 16 14 26z"
        );
    }

    static {
        float f = 32;
        TrashCan = IconsKt.icon(
            "trash-can", f,
            "M12 12H14V24H12z",
            "M18 12H20V24H18z",
            "M4,6V8H6V28a2,2,0,0,0,2,2H24a2,2,0,0,0,2-2V8h2V6ZM8,28V8H24V28Z",
            "M12 2H20V4H12z"
        );
    }

    static {
        float f = 32;
        Information = IconsKt.icon(
            "information--filled", f,
            "M16,2A14,14,0,1,0,30,16,14,14,0,0,0,16,2Zm0,6a1.5,1.5,0,1,1-1.5,1.5A1.5,1.5,0,0,1,16,8Zm4,16.125H12v-2.25h2.875v-5.75H13v-2.25h4.125v8H20Z"
        );
    }

    static {
        float f = 32;
        // This path is written separately rather than copied from Information's inner subpaths, so
        // editing one does not update the other.
        InformationMark = IconsKt.icon(
            "information--filled-inner", f,
            "M16,8a1.5,1.5,0,1,1-1.5,1.5A1.5,1.5,0,0,1,16,8Zm4,13.875H17.125v-8H13v2.25h1.875v5.75H12v2.25h8Z"
        );
    }

    static {
        float f = 32;
        Calendar = IconsKt.icon(
            "calendar", f,
            "M26,4h-4V2h-2v2h-8V2h-2v2H6C4.9,4,4,4.9,4,6v20c0,1.1,0.9,2,2,2h20c1.1,0,2-0.9,2-2V6C28,4.9,27.1,4,26,4z M26,26H6V12h20V26z M26,10H6V6h4v2h2V6h8v2h2V6h4V10z"
        );
    }

    static {
        // The size is written as the literal 20 instead of a local float, the same value
        // WarningMark uses.
        Warning = IconsKt.icon(
            "warning--filled", 20,
            "M10,1c-5,0-9,4-9,9s4,9,9,9s9-4,9-9S15,1,10,1z M9.2,5h1.5v7H9.2V5z M10,16c-0.6,0-1-0.4-1-1s0.4-1,1-1s1,0.4,1,1S10.6,16,10,16z"
        );
    }

    static {
        float f = 20;
        // The path equals the last two subpaths of Warning, in the same 20 unit box, so both draw
        // at the same position; a change to either needs the same change in the other.
        WarningMark = IconsKt.icon(
            "warning--filled-inner", f,
            "M9.2,5h1.5v7H9.2V5z M10,16c-0.6,0-1-0.4-1-1s0.4-1,1-1s1,0.4,1,1S10.6,16,10,16z"
        );
    }

    static {
        float f = 20;
        Checkmark = IconsKt.icon(
            "checkmark--filled", f,
            "M10,1c-4.9,0-9,4.1-9,9s4.1,9,9,9s9-4,9-9S15,1,10,1z M8.7,13.5l-3.2-3.2l1-1l2.2,2.2l4.8-4.8l1,1L8.7,13.5z"
        );
    }

    static {
        float f = 20;
        // Likewise this is Checkmark's second subpath verbatim, in the same box.
        CheckmarkMark = IconsKt.icon(
            "checkmark--filled-inner", f,
            "M8.7,13.5l-3.2-3.2l1-1l2.2,2.2l4.8-4.8l1,1L8.7,13.5z"
        );
    }

    static {
        Settings = IconsKt.icon("settings", 32, "M16,4a12,12,0,1,0,0.01,0Z");
        Close = IconsKt.icon("close", 32, "M7 7H25V25H7z");
    }
}
