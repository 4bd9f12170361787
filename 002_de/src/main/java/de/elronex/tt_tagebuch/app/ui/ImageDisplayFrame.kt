package de.elronex.tt_tagebuch.app.ui

/**
 * Private to this file; equal values make two instances equal.
 */
private data class ImageDisplayFrame(
    val dispW: Float,
    val dispH: Float,
)
