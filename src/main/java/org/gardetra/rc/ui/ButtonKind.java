/*
 * Enumerates the six button variants as plain constants without data.
 */
package org.gardetra.rc.ui;

public enum ButtonKind {Primary, Secondary, Tertiary, Ghost, Danger, DangerTertiary}
