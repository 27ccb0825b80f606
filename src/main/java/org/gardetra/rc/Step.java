/*
 * Four constants whose declaration order fixes their ordinal and values() order.
 */
package org.gardetra.rc;

public enum Step {
    First,
    Pilots,
    Group,
    Groups
}
