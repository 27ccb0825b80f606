/*
 * Checks single rules directly: how PilotList picks a pilot's group, how SyncStatus words its
 * summary line, and how the Button, TextInput and icon from the UI kit behave. The Compose tests
 * put a control on screen through Device.show. Their inputs live in mutableStateOf, so changing a
 * value recomposes the shown control before the next assertion runs.
 */
package org.gardetra.rc

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.VectorPath
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import org.gardetra.rc.ui.Button
import org.gardetra.rc.ui.TextInput
import org.gardetra.rc.ui.icon
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the jobs rest on: the pilot's group, the sync line, and the UI kit's controls. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun aPilotKeepsTheSavedGroupOnlyWhileOffered() {
        val pilot = Pilot("b", "B", listOf("north", "south"), listOf("west"))
        val list = PilotList("south", listOf(Group("north", "N"), Group("south", "S"), Group("west", "W")), listOf(pilot))
        // Worked cases with controller group south. A saved west is kept, because it is among the
        // pilot's other groups. A saved east is not offered, so the controller's south is used.
        // With no controller group and nothing saved, the test expects north, the pilot's first
        // group. With an empty group list, even west gives a null group.
        assertEquals("west", list.choiceFor(pilot, "west").groupId)
        assertEquals("south", list.choiceFor(pilot, "east").groupId)
        assertEquals("north", list.copy(controllerGroup = null).choiceFor(pilot, null).groupId)
        assertEquals(null, PilotList(null, listOf(), listOf(pilot)).choiceFor(pilot, "west").groupId)
    }

    @Test fun theSyncLineNamesTheNetworkAndTheCounts() {
        // Each status has a waiting count of 2 and zeros elsewhere, so the cases differ only by
        // state and network rule.
        fun status(state: SyncStatus.State, over: SyncSettings.UploadOver = SyncSettings.UploadOver.AnyWifi) =
            SyncStatus(state, 2, 0, 0, 0, null, over).summary()
        assertEquals("2 logs waiting for an approved Wi-Fi network", status(SyncStatus.State.WaitingForNetwork, SyncSettings.UploadOver.ApprovedWifi))
        assertEquals("2 logs waiting for a connection", status(SyncStatus.State.WaitingForNetwork, SyncSettings.UploadOver.AnyConnection))
        assertEquals("Uploading a log (2 waiting)", status(SyncStatus.State.Uploading))
        // In state Done the wording does not mention the count of 2 waiting logs; it reads "No
        // logs to upload".
        assertEquals("No logs to upload", status(SyncStatus.State.Done))
    }

    @Test fun aBusyButtonShowsItsLabelAndIgnoresClicks() {
        var clicks = 0
        var busy by mutableStateOf<String?>(null)
        Device.show { Button("Pair", { clicks++ }, busyLabel = busy) }
        rule.onNodeWithText("Pair").performClick()
        // Setting busyLabel recomposes the button with that label and disables it. The second
        // click is therefore refused, and clicks stays at 1.
        busy = "Pairing…"
        rule.onNodeWithText("Pairing…").assertIsNotEnabled().performClick()
        assertEquals(1, clicks)
    }

    @Test fun aFieldShowsItsErrorInsteadOfItsHelper() {
        var error by mutableStateOf<String?>(null)
        // "The address" is passed as the helper text and the error starts as null. Once the error
        // is set, the test expects the error text to replace the helper.
        Device.show { TextInput("", {}, androidx.compose.ui.Modifier, null, "The address", error, false, false, KeyboardOptions.Default, null) }
        rule.onNodeWithText("The address").assertExists()
        error = "Enter an address"
        rule.onNodeWithText("Enter an address").assertExists()
        rule.onNodeWithText("The address").assertDoesNotExist()
    }

    @Test fun iconsAreBuiltFromPathData() {
        val square = icon("square", 32f, "M7 7H25V25H7z", "M0 0H1V1H0z")
        // A size of 32 gives a default width of 32 dp. Each path string becomes one path in the
        // root group, so two strings give two paths, and the first path begins with a move to 7,7.
        assertEquals(32.dp, square.defaultWidth)
        assertEquals(2, square.root.size)
        assertEquals(PathNode.MoveTo(7f, 7f), (square.root[0] as VectorPath).pathData.first())
    }
}
