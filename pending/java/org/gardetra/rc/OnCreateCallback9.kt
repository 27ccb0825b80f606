/*
 * Runs one zero-argument callable whose behaviour is chosen by classId, casting the bound receiver
 * to the type that branch needs. Several branches act on MainActivity: they launch coroutines on
 * its lifecycleScope, start uploads, pick a log folder, or update the logs notice after a search.
 * Branch 3 flushes queued focus invalidations: it delivers focus states to queued event nodes,
 * clears owner focus when nothing stays focused, and empties both queues. Branches 1 and 2 return
 * the result of the call they forward to.
 */
package org.gardetra.rc

import android.os.Build
import android.view.View
import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusInvalidationManager
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.requireLayoutNode
import androidx.core.os.BuildCompat.Api30Impl
import androidx.lifecycle.lifecycleScope
import io.sentry.SentryEnvelope
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.DelayKt

class OnCreateCallback9(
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
                var self = this.receiver as MainActivity
                // Tied to lifecycleScope, so the coroutine is cancelled when the activity's
                // lifecycle is destroyed; it is built with selector 0.
                DelayKt.`launch$default`(self.lifecycleScope, null, `MainActivity$unpair$1`(self, null, 0.toByte()), 3)
                return Unit
            }
            // Returns requestFocus's Boolean result to the caller.
            1.toByte() -> return (this.receiver as FocusableNode).focusTargetNode.requestFocus()
            2.toByte() -> return (this.receiver as TextContextMenuDataProvider).data()
            3.toByte() -> {
                var self = this.receiver as FocusInvalidationManager
                val focusTargetNodes = self.focusTargetNodes
                val focusEventNodes = self.focusEventNodes
                val focusOwner = self.focusOwner
                val activeNode = focusOwner.activeFocusTargetNode
                // With no active target, every queued event node is told it is Inactive.
                if (activeNode == null) {
                    focusEventNodes.forEach { it.onFocusEvent(FocusStateImpl.Inactive) }
                } else if (activeNode.isAttached) {
                    if (focusTargetNodes.contains(activeNode)) {
                        // A queued active target is invalidated before its focusState is read.
                        activeNode.invalidateFocus()
                    }
                    val focusState = activeNode.focusState
                    if (!activeNode.node.isAttached) {
                        throwIllegalStateException("visitAncestors called on an unattached node")
                    }
                    var node: Modifier.Node? = activeNode.node
                    var layoutNode: LayoutNode? = activeNode.requireLayoutNode()
                    // Number of focus targets passed so far while walking up
                    var focusTargetCount = 0
                    while (layoutNode != null) {
                        // 0x1400: focus target or focus event nodes below
                        if (layoutNode.nodes.head.aggregateChildKindSet and 0x1400 != 0) {
                            // Walks modifier nodes from the current one toward the head of this
                            // layout node, then goes on from the parent layout node's tail, so
                            // ancestors are visited from the bottom up.
                            while (node != null) {
                                val kindSet = node.kindSet
                                if (kindSet and 0x1400 != 0) {
                                    if (kindSet and 0x400 != 0) {
                                        focusTargetCount++
                                    }
                                    if (node is FocusEventModifierNode && focusEventNodes.contains(node)) {
                                        // Example: an event node between the active target and the
                                        // next target above sees a count of 1 and gets the real
                                        // state, while one above a second target sees 2 and gets
                                        // ActiveParent.
                                        if (focusTargetCount <= 1) {
                                            node.onFocusEvent(focusState)
                                        } else {
                                            node.onFocusEvent(FocusStateImpl.ActiveParent)
                                        }
                                        // Removing delivered nodes leaves only event nodes outside
                                        // the active node's ancestor chain for the final loop.
                                        focusEventNodes.remove(node)
                                    }
                                }
                                node = node.parent
                            }
                        }
                        layoutNode = layoutNode.parent
                        node = layoutNode?.nodes?.tail
                    }
                    // Queued event nodes not reached by the walk are told they are Inactive.
                    focusEventNodes.forEach { it.onFocusEvent(FocusStateImpl.Inactive) }
                }
                // Owner focus is cleared when nothing is active or the root ended up Inactive.
                if (focusOwner.activeFocusTargetNode == null ||
                    focusOwner.rootFocusNode.focusState == FocusStateImpl.Inactive
                ) {
                    focusOwner.clearOwnerFocus()
                }

                focusTargetNodes.clear()
                focusEventNodes.clear()
                // Reset last, so a later invalidation can schedule a new flush.
                self.isInvalidationScheduled = false
                return Unit
            }
            4.toByte() -> {
                var self = this.receiver as View
                // The compat call is made only on API 30 and above.
                if (Build.VERSION.SDK_INT >= 30) {
                    Api30Impl.setImportantForContentCapture(self)
                }

                var contentCaptureSession = self.contentCaptureSession
                if (contentCaptureSession == null) {
                    // Returns null when the view has no content capture session.
                    return null
                } else {
                    return SentryEnvelope(contentCaptureSession, self, 14.toByte())
                }

            }
            5.toByte() -> {
                var self = this.receiver as MainActivity
                self.startUploads()
                return Unit
            }
            6.toByte() -> {
                var self = this.receiver as MainActivity
                self.pickLogFolder()
                return Unit
            }
            else -> {
                var self = this.receiver as MainActivity
                // The search counter goes up before the notice is replaced.
                self.searches++
                val notice = self.logsNotice
                // A NothingFound notice keeps its support value, any other notice becomes
                // NotFound, and both are built with true.
                val value = if (notice is LogsNotice.NothingFound) {
                    LogsNotice.NothingFound(notice.support, true)
                } else {
                    LogsNotice.NotFound(true)
                }
                self.logsNotice = value

                // Launched with selector 3 on the activity's lifecycleScope once the notice is
                // set.
                DelayKt.`launch$default`(self.lifecycleScope, null, `MainActivity$unpair$1`(self, null, 3.toByte()), 3)
                return Unit
            }
        }
    }

}
