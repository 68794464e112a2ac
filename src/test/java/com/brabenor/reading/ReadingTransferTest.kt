/*
 * Checks the transfer model against real preference stores and the catalog file under Robolectric:
 * collect reads all three and omits history on request, applyTo replaces rather than merges, and
 * decode round-trips encode but throws on non-JSON, a foreign tag or missing members.
 */
package com.brabenor.reading

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReadingTransferTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = context.getSharedPreferences("reading", 0)
    /**
     * Same store name as Context.positions(), so entries written here are the ones collect reads
     * and applyTo replaces.
     */
    private val positions = context.getSharedPreferences("positions", 0)
    private val catalog = Catalog(File(context.filesDir, "catalog.json"))

    @Test fun collectReadsTheStoresAndLeavesHistoryOutWhenAsked() {
        File(context.filesDir, "catalog.json").writeText("""["a","b"]""")
        preferences.edit().putString("history", """["b","a"]""").commit()
        positions.edit().putInt("a", 3).commit()
        assertEquals(ReadingTransfer(listOf("a", "b"), listOf("b", "a"), mapOf("a" to 3)), ReadingTransfer.collect(context, preferences, catalog, true))
        assertEquals(emptyList<String>(), ReadingTransfer.collect(context, preferences, catalog, false).history)
    }

    @Test fun applyReplacesWhatWasStored() {
        // Old entries written first must vanish, showing that applyTo clears positions and
        // overwrites history.
        positions.edit().putInt("old", 1).commit()
        preferences.edit().putString("history", """["old"]""").commit()
        ReadingTransfer(listOf("b"), listOf("b"), mapOf("b" to 5)).applyTo(context, preferences, catalog)
        assertEquals(mapOf("b" to 5), positions.all)
        assertEquals("""["b"]""", preferences.getString("history", null))
        assertEquals(listOf("b"), catalog.saved)
    }

    @Test fun decodeRejectsWhatIsNotATransfer() {
        val transfer = ReadingTransfer(listOf("a"), listOf("a"), mapOf("a" to 9))
        assertEquals(transfer, ReadingTransfer.decode(transfer.encode()))
        // Cases: text that isn't JSON, the right members under another tag, and the right tag with
        // no members.
        for (text in listOf("not json", """{"format":"other","saved":[],"history":[],"positions":{}}""", """{"format":"reading-transfer"}"""))
            assertThrows(Exception::class.java) { ReadingTransfer.decode(text.toByteArray()) }
    }
}
