/*
 * Launches MainActivity with or without a setup link and checks two things: the address that
 * Server then holds, and how many text fields the pairing form shows. The tests expect one field
 * when the address is known and two when it must be typed. open waits for the pairing title before
 * any assertion, and fields counts the nodes that accept text input.
 */
package org.gardetra.rc

import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 2: where the server's address comes from. */
@RunWith(RobolectricTestRunner::class)
class ServerAddressTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val folder = TemporaryFolder()
    private val server get() = Server(Device.app as ContextWrapper)

    private fun open(link: String?) = ActivityScenario.launch<MainActivity>(
        Intent(Device.app, MainActivity::class.java).apply { if (link != null) setAction(Intent.ACTION_VIEW).setData(Uri.parse(link)) }
    ).also { rule.waitUntil(10_000) { rule.onAllNodesWithText("Pair this controller").fetchSemanticsNodes().isNotEmpty() } }

    private fun fields() = rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size

    @Test fun aSetupLinkSetsTheServerAndTheFormAsksOnlyForTheCode() {
        // The trailing slash of the link's server is dropped from the saved address.
        open("gardetra://setup?server=https://gardetra.example/")
        assertEquals("https://gardetra.example", server.url)
        assertEquals(1, fields())
    }

    @Test fun aPlainHttpLinkIsIgnored() {
        // A server given over plain http leaves the address unset, so the form keeps both fields.
        open("gardetra://setup?server=http://gardetra.example")
        assertEquals(null, server.url)
        assertEquals(2, fields())
    }

    @Test fun theApkSigningBlockGivesTheServerWhenNoneIsSet() {
        // Builds an APK-like file with SetupTest's helper in this test's temporary folder and
        // points the app's sourceDir at it. With no link given, the address then comes from that
        // file's signing block.
        val apk = SetupTest().apply { folder = this@ServerAddressTest.folder }.apk(1179797297 to "https://rc.gardetra.example")
        Device.app.applicationInfo.sourceDir = apk.path
        open(null)
        assertEquals("https://rc.gardetra.example", server.url)
        assertEquals(1, fields())
    }
}
