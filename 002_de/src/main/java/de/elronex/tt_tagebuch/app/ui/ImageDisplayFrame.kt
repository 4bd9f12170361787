package de.elronex.tt_tagebuch.app.ui

/**
 * Equal values make two instances equal.
 */
internal data class ImageDisplayFrame(
    val dispW: Float,
    val dispH: Float,
)
