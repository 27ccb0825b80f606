/*
 * Runs one zero-argument callable whose behaviour is chosen by classId, casting the bound receiver
 * to the type that branch needs. The branches act on MainActivity: they launch coroutines on its
 * lifecycleScope, start uploads, pick a log folder, or update the logs notice after a search.
 */
package org.gardetra.rc

import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch

class MainActivityReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val classId: Byte,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            0.toByte() -> {
                val activity = this.receiver as MainActivity
                // Tied to lifecycleScope, so the coroutine is cancelled when the activity's
                // lifecycle is destroyed.
                activity.lifecycleScope.launch { activity.runUnpair() }
                return Unit
            }
            5.toByte() -> {
                val activity = this.receiver as MainActivity
                activity.startUploads()
                return Unit
            }
            6.toByte() -> {
                val activity = this.receiver as MainActivity
                activity.pickLogFolder()
                return Unit
            }
            else -> {
                val activity = this.receiver as MainActivity
                // The search counter goes up before the notice is replaced.
                activity.searches++
                val notice = activity.logsNotice
                // A NothingFound notice keeps its support value, any other notice becomes
                // NotFound, and both are built with true.
                val value = if (notice is LogsNotice.NothingFound) {
                    LogsNotice.NothingFound(notice.support, true)
                } else {
                    LogsNotice.NotFound(true)
                }
                activity.logsNotice = value

                // The search is launched on the activity's lifecycleScope once the notice is set.
                activity.lifecycleScope.launch { activity.runLogSearch() }
                return Unit
            }
        }
    }

}
