/*
 * Six constants, with ordinals in declaration order starting at Idle.
 */
package org.gardetra.rc;

public enum UpdateStep {
    Idle, Checking, UpToDate, Unreachable, Downloading, DownloadFailed
}
