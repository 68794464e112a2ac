/*
 * Drives the real activity under Robolectric: each test taps a button, answers the file picker it
 * starts with a temp file, and waits up to five seconds for the screen or the stores to change.
 * Export must write what the stores hold and show the error when the target can't be opened; a
 * confirmed import must replace the data and restart the activity, while a cancelled or foreign
 * file leaves the stores empty.
 */
package com.brabenor.reading

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReadingTransferScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val transfer = ReadingTransfer(listOf("b1", "b2"), listOf("b2", "b1"), mapOf("b1" to 120, "b2" to 7))
    /**
     * Getters, not fields, so they follow rule.activity after recreate puts a new instance there.
     */
    private val preferences get() = rule.activity.getSharedPreferences("reading", 0)
    private val catalog get() = Catalog(File(rule.activity.filesDir, "catalog.json"))
    private fun stored() = ReadingTransfer.collect(rule.activity, preferences, catalog, true)
    private fun await(text: String) = rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private fun file(text: String) = File.createTempFile("transfer", ".json").apply { writeText(text) }

    /**
     * Tapping the button must start an activity for result; its intent is answered at once with
     * RESULT_OK and the file's Uri.
     */
    private fun pick(button: String, file: File) {
        rule.onNodeWithText(button).performClick()
        val activity = shadowOf(rule.activity)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test fun startShowsTheScreen() {
        listOf("Reading migration", UiText.MIGRATION_SCOPE.inLanguage("en"), "Export", "Import").forEach { await(it) }
    }

    @Test fun exportWritesTheStoredDataOrShowsTheError() {
        transfer.applyTo(rule.activity, preferences, catalog)
        val output = file("")
        pick("Export", output)
        rule.waitUntil(5000) { output.length() > 0 }
        assertEquals(transfer, ReadingTransfer.decode(output.readBytes()))
        // A path under a missing directory can't be opened, so this export fails and the button
        // must be enabled again afterwards.
        pick("Export", File("/nonexistent/transfer.json"))
        await(UiText.MIGRATION_ERROR.inLanguage("en"))
        rule.onNodeWithText("Export").assertIsEnabled()
    }

    @Test fun importConfirmedReplacesTheDataAndRestartsTheScreen() {
        val before = rule.activity
        pick("Import", file(String(transfer.encode())))
        await(UiText.MIGRATION_CONFIRM.inLanguage("en").format(2, 2, 2))
        rule.onNodeWithText("Confirm").performClick()
        // recreate swaps in a new activity instance, so a change of identity marks the import as
        // done.
        rule.waitUntil(5000) { rule.activity !== before }
        assertEquals(transfer, stored())
    }

    @Test fun importDismissedOrNotATransferLeavesTheData() {
        pick("Import", file(String(transfer.encode())))
        await("Cancel")
        rule.onNodeWithText("Cancel").performClick()
        pick("Import", file("{}"))
        await(UiText.MIGRATION_ERROR.inLanguage("en"))
        assertEquals(ReadingTransfer(emptyList(), emptyList(), emptyMap()), stored())
    }
}
