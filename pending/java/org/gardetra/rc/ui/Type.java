/*
 * Builds the app's text styles once at class initialization and exposes them as static final
 * fields. Each style is a TextStyle made from two DateUtils.getSp results and a font family from
 * ThemeKt; some also take a weight and a DateUtils.pack value, and the remaining arguments are
 * fixed.
 */
package org.gardetra.rc.ui;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontListFontFamily;
import androidx.compose.ui.text.font.FontWeight;

import io.sentry.DateUtils;

public abstract class Type {

    public static final TextStyle heading03;

    public static final TextStyle heading04;

    public static final TextStyle heading05;

    public static final TextStyle bodyCompact02;

    public static final TextStyle label02;

    public static final TextStyle code02;

    public static final TextStyle headingCompact02;
    public static final TextStyle headingCompact01;
    public static final TextStyle bodyCompact01;

    static {
        // Every style takes its two getSp values as a pair: the first goes into the second
        // constructor argument and the second into the seventh, for example 20 and 28 for
        // heading03.
        long sp = DateUtils.getSp(20);
        long sp2 = DateUtils.getSp(28);
        FontListFontFamily fontListFontFamily = ThemeKt.Plex;
        // The final integer differs between styles that pass a weight, a pack value, both or
        // neither, so a new style should copy it from one with the same combination.
        heading03 = new TextStyle(0L, sp, null, fontListFontFamily, 0L, 0, sp2, 16646109);
        long sp3 = DateUtils.getSp(28);
        long sp4 = DateUtils.getSp(36);
        heading04 = new TextStyle(0L, sp3, null, fontListFontFamily, 0L, 0, sp4, 16646109);
        long sp5 = DateUtils.getSp(32);
        long sp6 = DateUtils.getSp(40);
        heading05 = new TextStyle(0L, sp5, null, fontListFontFamily, 0L, 0, sp6, 16646109);
        long spUnused = DateUtils.getSp(42);
        long spUnused2 = DateUtils.getSp(50);
        new TextStyle(0L, spUnused, null, fontListFontFamily, 0L, 0, spUnused2, 16646109);
        long sp7 = DateUtils.getSp(16);
        long sp8 = DateUtils.getSp(22);
        bodyCompact02 = new TextStyle(0L, sp7, null, fontListFontFamily, 0L, 0, sp8, 16646109);
        long sp9 = DateUtils.getSp(14);
        long sp10 = DateUtils.getSp(18);
        label02 = new TextStyle(0L, sp9, null, fontListFontFamily, DateUtils.pack(4294967296L, 0.16f), 0, sp10, 16645981);
        // code02 alone uses the PlexMono family instead of Plex, and a pack value of 0.32f where
        // the others use 0.16f.
        FontListFontFamily plexMono = ThemeKt.PlexMono;
        long sp11 = DateUtils.getSp(14);
        long sp12 = DateUtils.getSp(20);
        code02 = new TextStyle(0L, sp11, null, plexMono, DateUtils.pack(4294967296L, 0.32f), 0, sp12, 16645981);
        // Shared by the two compact headings; every other style passes null for the weight.
        FontWeight fontWeight = FontWeight.SemiBold;
        long sp13 = DateUtils.getSp(14);
        long sp14 = DateUtils.getSp(18);
        headingCompact01 = new TextStyle(0L, sp13, fontWeight, fontListFontFamily, DateUtils.pack(4294967296L, 0.16f), 0, sp14, 16645977);
        long sp15 = DateUtils.getSp(16);
        long sp16 = DateUtils.getSp(22);
        headingCompact02 = new TextStyle(0L, sp15, fontWeight, fontListFontFamily, 0L, 0, sp16, 16646105);
        long sp17 = DateUtils.getSp(14);
        long sp18 = DateUtils.getSp(18);
        bodyCompact01 = new TextStyle(0L, sp17, null, fontListFontFamily, DateUtils.pack(4294967296L, 0.16f), 0, sp18, 16645981);
        long sp19 = DateUtils.getSp(12);
        long sp20 = DateUtils.getSp(16);
        new TextStyle(0L, sp19, null, fontListFontFamily, DateUtils.pack(8589934592L, 0.032f), 0, sp20, 16645981);
    }
}
