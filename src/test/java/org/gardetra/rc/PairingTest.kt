/*
 * Runs MainActivity's pairing screen against the stub. pair() types an address and a code into the
 * text fields and presses Pair. The tests then check the screen text, the "server" preferences and
 * the stub's recorded requests. The cases cover a typed address, a setup link, continuing, a wrong
 * code, input refused before any request, and an unreachable address.
 */
package org.gardetra.rc

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 3: pairing with the code, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PairingTest {
    /**
     * Launches MainActivity before each test.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val stub = Stub.start()
    private val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("server", 0)

    private fun pair(address: String?, code: String) {
        val fields = rule.onAllNodes(hasSetTextAction())
        // With an address there are two fields, address first and then the code. With null only
        // the code field is used, at index 0, as on the screen a setup link opens.
        if (address != null) fields[0].performTextInput(address)
        fields[if (address != null) 1 else 0].performTextInput(code)
        rule.onNodeWithText("Pair").performClick()
    }

    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test fun pairsWithTheTypedAddressThenContinuesAndUnpairs() {
        pair(stub.url.removePrefix("https://"), "K7P2M9QX")
        waitFor("Paired")
        rule.onNodeWithText("This controller is in the group Survey North.").assertExists()
        assertTrue(prefs.getBoolean("paired", false))
        assertEquals(stub.url, prefs.getString("url", null))
        rule.onNodeWithText("Unpair").performClick()
        waitFor("Pair this controller")
        // hasText matches the whole text, so this waits for the Pair button itself.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Pair")).fetchSemanticsNodes().isNotEmpty() }
        assertFalse(prefs.getBoolean("paired", true))
        // Unpairing is expected to send a DELETE to the server.
        assertTrue("DELETE /api/controller/v1/pairing" in stub.requests())
    }

    @Test fun setupLinkToTheOpenScreenPairsWithTheLinkedServer() {
        // Hands the activity a setup link that carries the server; the screen then shows only the
        // code field.
        rule.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, Intent(Intent.ACTION_VIEW, Uri.parse("gardetra://setup?server=${stub.url}"))) }
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1 }
        pair(null, "K7P2M9QX")
        waitFor("This controller is in the group Survey North.")
    }

    @Test fun continueAfterPairingLeavesThePairingScreen() {
        pair(stub.url, "K7P2M9QX")
        waitFor("Paired")
        rule.onNodeWithText("Continue").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Allow access to the flight logs").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(rule.activity.choosingLogs)
    }

    @Test fun wrongCodeShowsTheServersMessage() {
        pair(stub.url, "AAAABBBB")
        waitFor("This code isn’t valid")
        assertFalse(prefs.getBoolean("paired", false))
    }

    @Test fun shortCodeAndBadAddressAreRefusedBeforeAnyRequest() {
        pair("http://plain.example", "K7P2M9QX")
        rule.onNodeWithText("Enter an address such as control.site.example.").assertExists()
        // Recreating the activity clears the fields before the second try.
        rule.activityRule.scenario.recreate()
        pair("gardetra.example", "K7P2")
        rule.onNodeWithText("Enter all 8 characters of the code.").assertExists()
        // Both inputs are expected to be refused without any POST reaching the stub.
        assertTrue(stub.requests().none { it.startsWith("POST") })
    }

    @Test fun unreachableAddressIsBlamedAndForgotten() {
        // Nothing is expected to answer at localhost port 1, so pairing fails and no url is saved.
        pair("https://localhost:1", "K7P2M9QX")
        waitFor("GardeTra didn’t answer at this address.")
        assertEquals(null, prefs.getString("url", null))
    }
}
