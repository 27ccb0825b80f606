/*
 * Runs one single-argument callable whose behaviour is chosen by classId, casting the bound
 * receiver and the argument to the types that branch expects. Branch 0 and the default branch
 * record a Choice in the activity's pilots; branch 0 then launches an external app, while the
 * default branch stores pilots.last(). Branch 1 reacts to a clickable node's enabled flag, branch
 * 2 turns a key event into typed text or an editing command, branch 3 opens a context menu at an
 * offset, branch 4 adds a filter and branch 5 forwards a Throwable to a JobNode. A receiver or
 * argument of the wrong type for the chosen classId throws on the cast.
 */
package org.gardetra.rc

import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.widget.Toast
import androidx.compose.foundation.AbstractClickableNode
import androidx.compose.foundation.`AbstractClickableNode$handlePressInteractionRelease$1$1`
import androidx.compose.foundation.`AbstractClickableNode$onKeyEvent$1`
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuGestureNode
import androidx.compose.foundation.text.contextmenu.provider.LocalTextContextMenuDropdownProvider
import androidx.compose.foundation.text.platformDefaultKeyMapping
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.text.input.CommitTextCommand
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.DelayKt
import kotlinx.coroutines.JobNode

class OnCreateCallback15(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val classId: Byte,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    /**
     * Every branch returns Unit except branch 2, which returns a Boolean telling whether the key
     * event was consumed.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0.toByte() -> {
                val choice = p1 as Choice
                var self = this.receiver as MainActivity
                self.pilots.choose(choice)
                // getLaunchIntentForPackage gives null when the package is missing or has no
                // launcher activity, so the null case shows a long toast and returns; the choice
                // is already recorded either way.
                val intent = self.packageManager.getLaunchIntentForPackage("com.dji.industry.pilot")
                if (intent == null) {
                    Toast.makeText(self, "DJI Pilot 2 isn’t installed.", Toast.LENGTH_LONG).show()
                    return Unit
                }
                self.startActivity(intent)
                return Unit
            }
            1.toByte() -> {
                val enabled = p1 as Boolean
                var self = this.receiver as AbstractClickableNode
                // Read once so the same map is iterated and then cleared when the node is
                // disabled.
                var keyPressInteractions = self.currentKeyPressInteractions
                // Enabling only prepares the indication and interaction source, and tracked
                // presses are left as they are.
                if (enabled) {
                    self.initializeIndicationAndInteractionSourceIfNeeded()
                } else {
                    if (self.interactionSource != null) {
                        // Each tracked key press gets its own coroutine on the node's scope, built
                        // with selector 1, and receives its press as a captured value, because the
                        // map is cleared right after these launches.
                        keyPressInteractions.forEachValue { press ->
                            DelayKt.`launch$default`(
                                self.coroutineScope,
                                null,
                                `AbstractClickableNode$onKeyEvent$1`(self, press, null, 1.toByte()),
                                3
                            )
                        }
                        // The indirect pointer press, if present, is handed to a separate
                        // coroutine built with selector 2.
                        var pressFinishedEvent = self.indirectPointerPressInteraction
                        if (pressFinishedEvent != null) {
                            DelayKt.`launch$default`(
                                self.coroutineScope,
                                null,
                                `AbstractClickableNode$onKeyEvent$1`(self, pressFinishedEvent, null, 2.toByte()),
                                3
                            )
                        }
                    }
                    // This reset runs even when interactionSource is null, so a disabled node
                    // keeps no tracked presses.
                    keyPressInteractions.clear()
                    self.indirectPointerPressInteraction = null
                    self.onCancelKeyInput()
                }

                return Unit
            }
            2.toByte() -> {
                val event = p1 as androidx.compose.ui.input.key.KeyEvent
                val keyEvent = event.nativeKeyEvent
                var self = this.receiver as TextFieldKeyInput
                val preparedSelectionState = self.preparedSelectionState
                val editable = self.editable
                var commitTextCommand: CommitTextCommand? = null
                // Only key-down actions whose unicode character is not an ISO control character
                // can produce text; other events go to the command mapping below.
                if (keyEvent.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(keyEvent.unicodeChar)) {
                    val keyCombiner = self.keyCombiner
                    val keyCode = keyEvent.unicodeChar
                    val composed: Int?
                    if (keyCode and KeyCharacterMap.COMBINING_ACCENT != 0) {
                        // Remember the accent and wait for the next key
                        keyCombiner.deadKeyCode = keyCode and KeyCharacterMap.COMBINING_ACCENT_MASK
                        // A dead key commits nothing yet, so commitTextCommand stays null and the
                        // event can still reach the command mapping.
                        composed = null
                    } else {
                        // Example: with an accent stored, a following base letter makes
                        // getDeadChar return the combined character, but if the pair has no
                        // combination it returns 0 and the plain key is used. The stored accent is
                        // cleared in both cases, so it applies to one key only.
                        val dead = keyCombiner.deadKeyCode
                        if (dead != null) {
                            keyCombiner.deadKeyCode = null
                            val charCode = KeyCharacterMap.getDeadChar(dead, keyCode)
                            composed = if (charCode != 0) charCode else keyCode
                        } else {
                            composed = keyCode
                        }
                    }
                    if (composed != null) {
                        // appendCodePoint also handles characters that need two UTF-16 units; the
                        // argument 1 places the cursor after the inserted text.
                        commitTextCommand = CommitTextCommand(StringBuilder().appendCodePoint(composed).toString(), 1)
                    }
                }
                val isConsumed: Boolean
                if (commitTextCommand != null) {
                    // A read-only field reports the typed character as not consumed and leaves the
                    // value untouched.
                    if (editable) {
                        self.apply(listOf(commitTextCommand))
                        // Drops the cached horizontal position so later vertical movement starts
                        // from the new cursor.
                        preparedSelectionState.cachedX = null
                        isConsumed = true
                    } else {
                        isConsumed = false
                    }
                } else if (event.type == KeyEventType.KeyDown) {
                    val command = platformDefaultKeyMapping.map(event)
                    // Commands that edit text run only on an editable field, while non-editing
                    // commands such as navigation also run on read-only fields.
                    if (command != null && (!command.editsText || editable)) {
                        val commandExecuted = Ref.BooleanRef()
                        // Starts as true; the action receives this ref and can set it to false,
                        // and that value becomes the result.
                        commandExecuted.element = true
                        val action = `PilotScreenKt$$ExternalSyntheticLambda4`(command, self, commandExecuted, 7.toByte())
                        val value = self.value
                        // The action works on this prepared selection rather than on the field
                        // value, and the outcome is compared with value afterwards.
                        val selection = TextFieldPreparedSelection(
                            value,
                            self.offsetMapping,
                            self.state.layoutResult,
                            preparedSelectionState
                        )
                        action.invoke(selection)
                        val annotatedString = selection.annotatedString
                        // onValueChange fires only when the text or the selection actually
                        // changed, so a command with no effect sends no update.
                        if (selection.selection != value.selection || annotatedString != value.annotatedString) {
                            self.onValueChange.invoke(
                                value.copy(annotatedString = annotatedString, selection = selection.selection)
                            )
                        }

                        // Set after every mapped command that ran, whether or not the value
                        // changed.
                        self.undoManager.forceNextSnapshot = true
                        isConsumed = commandExecuted.element
                    } else {
                        isConsumed = false
                    }
                } else {
                    isConsumed = false
                }
                return isConsumed
            }
            3.toByte() -> {
                val position = (p1 as Offset).packedValue
                var self = this.receiver as TextContextMenuGestureNode
                // With no dropdown provider in the composition locals, the click is ignored.
                var provider = self.currentValueOf(LocalTextContextMenuDropdownProvider)
                if (provider == null) {
                    return Unit
                } else {
                    // The data provider is created with the packed click position and passed, with
                    // the provider, into a coroutine on the node's scope.
                    val dataProvider = self.ClickTextContextMenuDataProvider(position)
                    DelayKt.`launch$default`(
                        self.coroutineScope,
                        null,
                        `AbstractClickableNode$handlePressInteractionRelease$1$1`(self, position, provider, dataProvider, null),
                        3
                    )
                    return Unit
                }

            }
            4.toByte() -> {
                val filter = p1 as Function1<*, *>
                var self = this.receiver as TextContextMenuBuilderScope
                @Suppress("UNCHECKED_CAST")
                val filters = self.filters as MutableList<Any?>
                filters.add(filter)
                return Unit
            }
            5.toByte() -> {
                (this.receiver as JobNode).invoke(p1 as Throwable)
                return Unit
            }
            else -> {
                // Like branch 0 this records the choice, but it then caches pilots.last() on the
                // activity instead of launching anything.
                val choice = p1 as Choice
                var self = this.receiver as MainActivity
                self.pilots.choose(choice)
                var last = self.pilots.last()
                self.last = last
                return Unit
            }
        }
    }

}
