package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

/**
 * Row content block of the diary detail screen; forwards to [diaryDetailRowLabel].
 */
internal class DiaryDetailRowLabelLambda(private val label: String) : (RowScope, Composer?, Int) -> Unit {
    override fun invoke(
        receiver: RowScope,
        composer: Composer?,
        changed: Int,
    ) {
        // The label comes first, then the receiver, composer and change flags exactly as received
        // from each call.
        diaryDetailRowLabel(
            label,
            receiver,
            composer,
            changed,
        )
    }
}
