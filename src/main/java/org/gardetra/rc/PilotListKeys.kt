/*
 * Reads the item only so that an out-of-range index throws; every valid index returns null.
 */
package org.gardetra.rc

/** Content type of each grid cell: none, all cells are alike. */
internal class PilotListKeys(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
