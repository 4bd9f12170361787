package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/** Opens the info dialog of a screen with the given title and message. */
internal fun showInfo(
    infoTitle: MutableState<String>,
    infoMessage: MutableState<String>,
    showInfoDialog: MutableState<Boolean>,
    title: String,
    message: String,
) {
    infoTitle.value = title
    infoMessage.value = message
    showInfoDialog.value = true
}
