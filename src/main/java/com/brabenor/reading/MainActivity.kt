/*
 * Builds the "reading" preference store and the catalog file in app storage and shows the transfer
 * settings with the device language; a finished import calls recreate, so the activity is rebuilt
 * and onCreate runs again.
 */
package com.brabenor.reading

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import java.io.File
import java.util.Locale

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferences = getSharedPreferences("reading", MODE_PRIVATE)
        val catalog = Catalog(File(filesDir, "catalog.json"))
        setContent {
            MaterialTheme {
                ReadingTransferSettings(Locale.getDefault().language, preferences, catalog, onImported = ::recreate)
            }
        }
    }
}
