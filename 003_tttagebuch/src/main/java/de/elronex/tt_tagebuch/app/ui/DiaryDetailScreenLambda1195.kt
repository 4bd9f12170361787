/*
 * No-argument callback that calls diaryDetailScreenLambda1195 with a single captured Boolean
 * state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal class DiaryDetailScreenLambda1195(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke(): Unit = diaryDetailScreenLambda1195(state)
}
