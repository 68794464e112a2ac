/*
 * Exports reading data to a JSON document the user picks, and imports such a document back after a
 * confirmation dialog. On export, ReadingTransfer.collect and encode run on the IO dispatcher and
 * the bytes are written through the content resolver. On import, the picked document is read and
 * decoded, and the result is held in pendingImport, which shows an AlertDialog. Both pickers and
 * the dialog's confirm button share the busy and notice state, so the buttons stay disabled during
 * a transfer and a failure shows as one message. ReadingTransferConfirmButton applies the import
 * and gets setters for that state.
 */
package com.brabenor.reading

import android.content.SharedPreferences
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun ReadingTransferSettings(
    language: String,
    preferences: SharedPreferences,
    catalog: Catalog,
    onImported: () -> Unit
) {
    val resolver = LocalContext.current.contentResolver
    val applicationContext = LocalContext.current.applicationContext
    val scope = rememberCoroutineScope()
    var busy by remember { mutableStateOf(false) }
    var notice by remember { mutableStateOf<String?>(null) }
    // A non-null value shows the confirmation dialog; setting it back to null hides it, through
    // outside dismissal, the dismiss button or the confirm button's dismissDialog.
    var pendingImport by remember { mutableStateOf<ReadingTransfer?>(null) }
    val exportPicker = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        scope.launch {
            busy = true
            notice = null
            try {
                withContext(Dispatchers.IO) {
                    val bytes = ReadingTransfer.collect(
                        applicationContext,
                        preferences,
                        catalog,
                        true
                    ).encode()
                    // Mode "wt" truncates, so re-exporting over a longer file leaves none of its
                    // old bytes behind; a null stream makes requireNotNull throw, which the
                    // generic catch turns into the error notice.
                    requireNotNull(resolver.openOutputStream(uri, "wt")).use { output ->
                        output.write(bytes)
                    }
                }
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                notice = UiText.MIGRATION_ERROR.inLanguage(language)
            } finally {
                // Runs on success, failure and cancellation alike, so the buttons are always
                // re-enabled.
                busy = false
            }
        }
    }
    val importPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        scope.launch {
            busy = true
            notice = null
            try {
                // A null stream makes !! throw, and a decode failure throws too; in both cases
                // pendingImport keeps its previous value and the error notice is shown.
                pendingImport = resolver.openInputStream(uri)!!.use { input ->
                    ReadingTransfer.decode(input.readBytes())
                }
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                notice = UiText.MIGRATION_ERROR.inLanguage(language)
            } finally {
                busy = false
            }
        }
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(UiText.READING_MIGRATION.inLanguage(language), style = MaterialTheme.typography.titleMedium)
        Text(UiText.MIGRATION_SCOPE.inLanguage(language), style = MaterialTheme.typography.bodyMedium)
        OutlinedButton(
            enabled = !busy,
            onClick = { exportPicker.launch("WY-reading-transfer.json") }
        ) { Text(UiText.MIGRATION_EXPORT.inLanguage(language)) }
        OutlinedButton(
            enabled = !busy,
            onClick = {
                importPicker.launch(
                    arrayOf("application/json", "text/plain", "application/octet-stream")
                )
            }
        ) { Text(UiText.MIGRATION_IMPORT.inLanguage(language)) }
        // Only the latest message is shown, and each new export or import clears it when it
        // starts.
        notice?.let { message -> Text(message, style = MaterialTheme.typography.bodyMedium) }
    }
    pendingImport?.let { imported ->
        AlertDialog(
            onDismissRequest = { pendingImport = null },
            confirmButton = {
                ReadingTransferConfirmButton(
                    scope = scope,
                    language = language,
                    imported = imported,
                    preferences = preferences,
                    catalog = catalog,
                    onImported = onImported,
                    dismissDialog = { pendingImport = null },
                    setNotice = { message -> notice = message },
                    setBusy = { value -> busy = value }
                )
            },
            dismissButton = {
                TextButton(onClick = { pendingImport = null }) {
                    DismissButtonLabel(language)
                }
            },
            title = { Text(UiText.MIGRATION_IMPORT.inLanguage(language)) },
            text = {
                Text(
                    UiText.MIGRATION_CONFIRM.inLanguage(language).format(
                        imported.saved.size,
                        imported.history.size,
                        imported.positions.size
                    )
                )
            }
        )
    }
}
