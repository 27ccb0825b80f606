/*
 * Holds either a pilot list call or a text selection handle call for recomposition, and the public
 * constructor used fixes the id at 0 or 1, since the primary one is private. Both branches take
 * the composer from p1, ignore p2 and pass the stored number with its lowest bit set, so a stored
 * 4 becomes 5.
 */
package org.gardetra.rc

import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.text.style.ResolvedTextDirection

import kotlin.math.TextFieldSelectionHandle

/** Two merged recomposition lambdas; [classId] selects which body runs. */
class PilotScreenKtExternalSyntheticLambda20 private constructor(
    @JvmField val captured0: Any?,
    @JvmField val captured1: Any?,
    @JvmField val flag: Boolean,
    @JvmField val number: Int,
    @JvmField val classId: Byte,
) : Function2<Any?, Any?, Any?> {
    constructor(
        list: PilotList,
        function: Function1<Any?, Unit>,
        flag: Boolean,
        number: Int,
    ) : this(list, function, flag, number, 0)

    /**
     * Stores direction before manager and takes flag first, so field order differs from argument
     * order; invoke reads the fields back by position.
     */
    constructor(
        flag: Boolean,
        direction: ResolvedTextDirection,
        manager: TextFieldSelectionManager,
        number: Int,
    ) : this(direction, manager, flag, number, 1)

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        when (this.classId.toInt()) {
            0 -> {
                val list = this.captured0 as PilotList
                val selected = this.captured1 as Function1<Any?, Unit>
                val composer = p1 as GapComposer
                val i = this.number
                PilotList(list, selected, this.flag, composer, Updater.updateChangedFlags(i or 1))
                Unit
            }

            else -> {
                // Only id 1 reaches here, since no constructor can store any other value.
                val writingDirection = this.captured0 as ResolvedTextDirection
                val navigator = this.captured1 as TextFieldSelectionManager
                val composer = p1 as GapComposer
                val i = this.number
                TextFieldSelectionHandle(this.flag, writingDirection, navigator, composer, Updater.updateChangedFlags(i or 1))
                Unit
            }
        }
}
