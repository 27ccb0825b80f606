/*
 * Zero-argument callback whose action depends on classId. With 0, a true flag moves the step state
 * to Step.Group and a false flag calls the stored onSelect. Any other value removes the key from
 * the registry's provider map, but only when the flag is true.
 */
package org.gardetra.rc

import androidx.compose.runtime.MutableState
import androidx.savedstate.internal.SavedStateRegistryImpl
import io.sentry.RequestDetails

class PilotScreenLambda1(
    val flag: Boolean,
    val first: Any?,
    val second: Any?,
    val classId: Byte
) : () -> Any? {
    override fun invoke(): Any? {
        when (classId.toInt()) {
            0 -> {
                val isFirst = flag
                val onSelect = first as (() -> Unit)
                val stepState = second as MutableState<Step>
                if (isFirst) {
                    stepState.value = Step.Group
                } else {
                    onSelect()
                }
                return Unit
            }

            else -> {
                val shouldRemove = flag
                val details = first as RequestDetails
                val key = second as String
                if (shouldRemove) {
                    val registry = details.url as SavedStateRegistryImpl
                    // Removal happens under the registry's own lock, so other code that takes that
                    // lock never sees the map change partway through.
                    synchronized(registry.lock) {
                        registry.keyToProviders.remove(key)
                    }
                }
                return Unit
            }
        }
    }
}
