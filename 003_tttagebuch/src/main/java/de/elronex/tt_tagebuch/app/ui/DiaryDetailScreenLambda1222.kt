/*
 * No-argument callback that invokes diaryDetailScreenLambda1222 with its captured Boolean state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal class DiaryDetailScreenLambda1222(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke(): Unit = diaryDetailScreenLambda1222(state)
}
