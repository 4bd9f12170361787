package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.media.MediaPlayer

/** Plays a sound of res/raw once and releases its player when it has finished. */
internal fun playRawSound(context: Context, resId: Int) {
    MediaPlayer.create(context, resId)?.apply {
        setOnCompletionListener { it.release() }
        start()
    }
}
