package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/**
 * Dismiss callback of the diary detail screen; forwards to [diaryDetailDismiss].
 */
internal class DiaryDetailDismissLambda(private val matchDialogOpen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Only the match dialog flag reaches the target; no other screen state is held.
        diaryDetailDismiss(matchDialogOpen = matchDialogOpen)
    }
}
