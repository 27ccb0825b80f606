/*
 * Runs one single-argument callable whose behaviour is chosen by classId, casting the bound
 * receiver and the argument to the types that branch expects. Branch 0 and the default branch
 * record a Choice in the activity's pilots; branch 0 then launches an external app, while the
 * default branch stores pilots.last(). A receiver or argument of the wrong type for the chosen
 * classId throws on the cast.
 */
package org.gardetra.rc

import android.widget.Toast
import kotlin.jvm.internal.FunctionReferenceImpl

class ChoiceReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val classId: Byte,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    /**
     * Every branch returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0.toByte() -> {
                val choice = p1 as Choice?
                val activity = this.receiver as MainActivity
                activity.pilots.choose(choice)
                // getLaunchIntentForPackage gives null when the package is missing or has no
                // launcher activity, so the null case shows a long toast and returns; the choice
                // is already recorded either way.
                val intent = activity.packageManager.getLaunchIntentForPackage("com.dji.industry.pilot")
                if (intent == null) {
                    Toast.makeText(activity, "DJI Pilot 2 isn’t installed.", Toast.LENGTH_LONG).show()
                    return Unit
                }
                activity.startActivity(intent)
                return Unit
            }
            else -> {
                // Like branch 0 this records the choice, but it then caches pilots.last() on the
                // activity instead of launching anything.
                val choice = p1 as Choice?
                val activity = this.receiver as MainActivity
                activity.pilots.choose(choice)
                activity.last = activity.pilots.last()
                return Unit
            }
        }
    }

}
