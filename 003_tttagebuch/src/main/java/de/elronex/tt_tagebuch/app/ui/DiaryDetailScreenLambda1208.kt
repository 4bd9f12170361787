/*
 * Boolean callback that passes its captured Boolean state and its argument to
 * diaryDetailScreenLambda1208.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal class DiaryDetailScreenLambda1208(
    private val state: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean): Unit = diaryDetailScreenLambda1208(state, p1)
}
