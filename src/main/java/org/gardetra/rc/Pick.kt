/*
 * Wraps a single Choice that may be null.
 */
package org.gardetra.rc

data class Pick(val choice: Choice?)
