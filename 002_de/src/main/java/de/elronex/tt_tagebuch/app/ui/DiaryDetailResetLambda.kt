package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/**
 * Callback of the diary detail screen; forwards to [diaryDetailReset].
 */
internal class DiaryDetailResetLambda(private val form: MutableState<DiaryFormState>) : () -> Unit {
    override fun invoke() {
        // A named argument keeps this call valid if the target's parameters are reordered.
        diaryDetailReset(form = form)
    }
}
