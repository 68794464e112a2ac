/*
 * Holds each screen text as an English and a German string and picks one by language code; only
 * the exact code "de" picks German, so "en", "fr" or "" all get English.
 */
package com.brabenor.reading

/** The screen's texts in English and German; any other language gets the English one. */
enum class UiText(private val english: String, private val german: String) {
    READING_MIGRATION("Reading migration", "Lesedaten übertragen"),
    MIGRATION_SCOPE("Saved books, history and reading positions.", "Gespeicherte Bücher, Verlauf und Lesepositionen."),
    MIGRATION_EXPORT("Export", "Exportieren"),
    MIGRATION_IMPORT("Import", "Importieren"),
    /**
     * The three %d slots take, by the wording, the counts of saved books, history entries and
     * positions in that order.
     */
    MIGRATION_CONFIRM("Replace with %d saved books, %d history entries, %d positions?", "Durch %d Bücher, %d Verlaufseinträge, %d Positionen ersetzen?"),
    MIGRATION_ERROR("The transfer failed.", "Die Übertragung ist fehlgeschlagen."),
    CONFIRM("Confirm", "Bestätigen"),
    DISMISS("Cancel", "Abbrechen");

    fun inLanguage(language: String): String = if (language == "de") german else english
}
