package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

/**
 * Row content block of the diary detail screen; forwards to [diaryDetailRowText].
 */
internal class DiaryDetailRowTextLambda(private val text: String) : (RowScope, Composer?, Int) -> Unit {
    override fun invoke(receiver: RowScope, composer: Composer?, changed: Int) {
        // The text comes first, then the receiver, composer and change flags unchanged, in the
        // order the target declares.
        diaryDetailRowText(
            text,
            receiver,
            composer,
            changed,
        )
    }
}
