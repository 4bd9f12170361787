package de.elronex.tt_tagebuch.app.ui

/** Button texts of the friendly-match dialog. */
internal object Translation {
    const val btn_save = "Speichern"
    const val btn_delete = "Löschen"
    const val btn_cancel = "Abbrechen"
}
