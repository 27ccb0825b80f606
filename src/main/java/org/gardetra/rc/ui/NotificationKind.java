/*
 * Names the four notification kinds as plain constants without data.
 */
package org.gardetra.rc.ui;

public enum NotificationKind { Error, Info, Success, Warning }
