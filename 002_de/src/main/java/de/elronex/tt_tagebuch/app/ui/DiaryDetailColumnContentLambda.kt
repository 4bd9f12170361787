/*
 * Packs a Boolean state, a loading flag and a nullable load-error message into a column content
 * block. The block forwards them, plus the ColumnScope, Composer and Int flags, to
 * diaryDetailColumnContent.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * Column content block of the diary detail screen; forwards to [diaryDetailColumnContent].
 */
internal class DiaryDetailColumnContentLambda(
    private val state: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val loadError: MutableState<String?>,
) : (ColumnScope, Composer?, Int) -> Unit {
    override fun invoke(
        receiver: ColumnScope,
        composer: Composer?,
        changed: Int,
    ) {
        // This is a positional call: the three states come before receiver, composer and changed,
        // in the order diaryDetailColumnContent expects.
        diaryDetailColumnContent(
            state,
            loading,
            loadError,
            receiver,
            composer,
            changed,
        )
    }
}
