/*
 * Three constants, with ordinals in declaration order starting at ApprovedWifi.
 */
package org.gardetra.rc;

public enum SyncSettings$UploadOver {
    ApprovedWifi,
    AnyWifi,
    AnyConnection
}
