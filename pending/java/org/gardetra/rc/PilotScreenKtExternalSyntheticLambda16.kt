/*
 * Re-enters one of eleven composable calls on recomposition. The constructors store three objects,
 * an int and a branch id, and invoke casts the objects back to the types that branch needs. It
 * then calls the target with the composer taken from p1; the second argument is never read. A
 * stored object of the wrong type for its id fails with ClassCastException at the cast, not at
 * construction.
 */
package org.gardetra.rc

import androidx.activity.compose.HandlePopup
import androidx.activity.compose.ProvideBasicTextContextMenu
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuColumn
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.SkippableItem_JVlU9Rs
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.contextmenu.internal.OpenContextMenu
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider.SessionImpl
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartStopEffectScope

import kotlin.LifecycleStartEffectImpl

/** Several merged recomposition lambdas; [classId] selects which body runs. */
class PilotScreenKtExternalSyntheticLambda16(
    @JvmField val captured0: Any?,
    @JvmField val captured1: Any?,
    @JvmField val captured2: Any?,
    @JvmField val captured3: Int,
    @JvmField val classId: Byte,
) : Function2<Any?, Any?, Any?> {
    // The last argument is not stored.
    constructor(
        provider: LazyLayoutItemProvider,
        key: Any?,
        index: Int,
        item: Any?,
        changed: Int,
    ) : this(provider, key, item, index, 2)

    /**
     * Every branch returns Unit. Ids 0 to 9 each have their own branch, and any other byte,
     * negative ones included, falls to the lifecycle branch at the end.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        when (this.classId.toInt()) {
            0 -> {
                val pilots = this.captured0 as PilotList
                val selected = this.captured1 as Choice
                val onSelect = this.captured2 as Function1<Any?, Unit>
                val composer = p1 as GapComposer
                val i = this.captured3
                // Branches other than 2 and 8 set the lowest bit before updateChangedFlags, so a
                // stored 6 goes in as 7 and a stored 7 stays 7. The field never changes, so each
                // recomposition builds the same mask.
                GroupList(pilots, selected, onSelect, composer, Updater.updateChangedFlags(i or 1))
                Unit
            }

            1 -> {
                val style = this.captured0 as ContextMenuColors
                val modifier = this.captured1 as Modifier
                val content = this.captured2 as ComposableLambdaImpl
                val composer = p1 as GapComposer
                val i = this.captured3
                ContextMenuColumn(style, modifier, content, composer, Updater.updateChangedFlags(i or 1))
                Unit
            }

            // The five-argument constructor stores key in captured1, item in captured2 and index
            // in captured3, and the call below puts them back in provider, key, index, item order.
            // For provider P, key "a", index 3 and item X, the fields hold P, "a", X, 3 and
            // SkippableItem_JVlU9Rs receives P, "a", 3, X.
            2 -> {
                val itemProvider = this.captured0 as LazyLayoutItemProvider
                val composer = p1 as GapComposer
                // captured3 holds the index here, so the mask is built from the constant 1, and
                // the constructor's changed argument plays no part.
                val i = 1
                SkippableItem_JVlU9Rs(
                    itemProvider,
                    this.captured1,
                    this.captured3,
                    this.captured2,
                    composer,
                    Updater.updateChangedFlags(i),
                )
                Unit
            }

            3 -> {
                val holder = this.captured0 as LazySaveableStateHolder
                val key = this.captured1
                val content = this.captured2 as ComposableLambdaImpl
                val composer = p1 as GapComposer
                val i = this.captured3
                // key is passed as stored without a cast, so it may be null or of any type.
                holder.SaveableStateProvider(key, content, composer, Updater.updateChangedFlags(i or 1))
                Unit
            }

            4 -> {
                val linkStyles = this.captured0 as TextLinkScope
                val annotations = this.captured1 as Array<Any?>
                val block = this.captured2 as Function1<Any?, Unit>
                val composer = p1 as GapComposer
                val i = this.captured3
                linkStyles.StyleAnnotation(annotations, block, composer, Updater.updateChangedFlags(i or 1))
                Unit
            }

            5 -> {
                val session = this.captured0 as SessionImpl
                val target = this.captured1 as TextContextMenuDataProvider
                val callback = this.captured2 as Function0<Unit>
                val composer = p1 as GapComposer
                val i = this.captured3
                OpenContextMenu(session, target, callback, composer, Updater.updateChangedFlags(i or 1))
                Unit
            }

            6 -> {
                val modifier = this.captured0 as Modifier
                val compositionLocal = this.captured1 as ProvidableCompositionLocal<Boolean>
                val content = this.captured2 as ComposableLambdaImpl
                val composer = p1 as GapComposer
                val i = this.captured3
                // The type argument in this cast is unchecked, so a local holding some other value
                // type still passes this line.
                ProvideBasicTextContextMenu(modifier, compositionLocal, content, composer, Updater.updateChangedFlags(i or 1))
                Unit
            }

            7 -> {
                val offsetProvider = this.captured0 as OffsetProvider
                val alignment = this.captured1 as Alignment
                val content = this.captured2 as ComposableLambdaImpl
                val composer = p1 as GapComposer
                val i = this.captured3
                HandlePopup(offsetProvider, alignment, content, composer, Updater.updateChangedFlags(i or 1))
                Unit
            }

            8 -> {
                val content = this.captured0 as ComposableLambdaImpl
                val composer = p1 as GapComposer
                val i = this.captured3
                // Here content itself is invoked with captured1 and captured2 as its arguments,
                // and the bit is set after updateChangedFlags rather than before: a stored 6 is
                // updated first and then has 1 ored in.
                content.invoke(this.captured1, this.captured2, composer, Updater.updateChangedFlags(i) or 1)
                Unit
            }

            9 -> {
                val holder = this.captured0 as SaveableStateHolderImpl
                val key = this.captured1
                val content = this.captured2 as ComposableLambdaImpl
                val composer = p1 as GapComposer
                val i = this.captured3
                // Same call shape as branch 3, but on a SaveableStateHolderImpl. A
                // LazySaveableStateHolder stored under id 9, or the reverse under id 3, fails the
                // cast.
                holder.SaveableStateProvider(key, content, composer, Updater.updateChangedFlags(i or 1))
                Unit
            }

            else -> {
                val owner = this.captured0 as LifecycleOwner
                val scope = this.captured1 as LifecycleStartStopEffectScope
                val block = this.captured2 as Function1<Any?, Unit>
                val composer = p1 as GapComposer
                val i = this.captured3
                LifecycleStartEffectImpl(owner, scope, block, composer, Updater.updateChangedFlags(i or 1))
                Unit
            }
        }
}
