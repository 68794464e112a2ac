package com.brabenor.reading

import java.io.File
import org.json.JSONArray

/** The reader's saved books: a JSON array of book ids in a file. */
class Catalog(private val file: File) {
    var saved: List<String>
        get() = if (file.exists()) JSONArray(file.readText()).strings() else emptyList()
        set(value) = file.writeText(JSONArray(value).toString())
}

fun JSONArray.strings(): List<String> = List(length()) { getString(it) }
