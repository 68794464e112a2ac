/*
 * Carries saved books, history and reading positions as one JSON document: collect reads the
 * catalog, the history string in the preferences and the positions store; encode writes them with
 * a format tag; decode checks the tag and parses them back; applyTo overwrites all three stores.
 * The confirm button runs applyTo on the IO dispatcher, then onImported, and shows the error text
 * on failure.
 */
package com.brabenor.reading

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * decode rejects any document whose "format" member is not exactly this.
 */
private const val FORMAT = "reading-transfer"
private const val HISTORY = "history"
private const val POSITIONS = "positions"

/** Saved books (the Catalog's), history (book ids in the preferences) and positions (book id to position, in file "positions"). */
data class ReadingTransfer(val saved: List<String>, val history: List<String>, val positions: Map<String, Int>) {
    fun encode(): ByteArray = JSONObject()
        .put("format", FORMAT)
        .put("saved", JSONArray(saved))
        .put(HISTORY, JSONArray(history))
        .put(POSITIONS, JSONObject(positions))
        .toString()
        .toByteArray()

    fun applyTo(context: Context, preferences: SharedPreferences, catalog: Catalog) {
        catalog.saved = saved
        // commit writes synchronously, so each store is on disk before onImported runs.
        preferences.edit().putString(HISTORY, JSONArray(history).toString()).commit()
        // clear drops positions absent from the transfer; on commit it takes effect before the
        // puts, whatever their order.
        val editor = context.positions().edit().clear()
        positions.forEach { (book, position) -> editor.putInt(book, position) }
        editor.commit()
    }

    companion object {
        /**
         * History comes from a JSON string, "[]" when absent, so a fresh store gives an empty
         * list; every positions value must be an Int or the cast throws.
         */
        fun collect(
            context: Context,
            preferences: SharedPreferences,
            catalog: Catalog,
            includeHistory: Boolean
        ) = ReadingTransfer(
            catalog.saved,
            if (includeHistory) JSONArray(preferences.getString(HISTORY, "[]")).strings() else emptyList(),
            context.positions().all.mapValues { it.value as Int }
        )

        fun decode(bytes: ByteArray): ReadingTransfer {
            val json = JSONObject(bytes.decodeToString())
            // A missing saved, history or positions member throws from the getters below, so
            // partial documents fail as well.
            require(json.getString("format") == FORMAT) { "not a reading transfer" }
            val positions = json.getJSONObject(POSITIONS)
            return ReadingTransfer(
                json.getJSONArray("saved").strings(),
                json.getJSONArray(HISTORY).strings(),
                positions.keys().asSequence().associateWith { positions.getInt(it) }
            )
        }
    }
}

private fun Context.positions() = getSharedPreferences(POSITIONS, Context.MODE_PRIVATE)

@Composable
fun ReadingTransferConfirmButton(
    scope: CoroutineScope,
    language: String,
    imported: ReadingTransfer,
    preferences: SharedPreferences,
    catalog: Catalog,
    onImported: () -> Unit,
    dismissDialog: () -> Unit,
    setNotice: (String?) -> Unit,
    setBusy: (Boolean) -> Unit
) {
    val applicationContext = LocalContext.current.applicationContext
    TextButton(onClick = {
        dismissDialog()
        scope.launch {
            // finally clears busy after success, failure or cancellation; cancellation is rethrown
            // so the coroutine ends cancelled rather than showing the error text.
            setBusy(true)
            setNotice(null)
            try {
                withContext(Dispatchers.IO) { imported.applyTo(applicationContext, preferences, catalog) }
                onImported()
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                setNotice(UiText.MIGRATION_ERROR.inLanguage(language))
            } finally {
                setBusy(false)
            }
        }
    }) { Text(UiText.CONFIRM.inLanguage(language)) }
}

@Composable
fun DismissButtonLabel(language: String) = Text(UiText.DISMISS.inLanguage(language))
