/*
 * Boolean callback that forwards each value it receives and a captured Boolean state to
 * diaryDetailScreenLambda1199.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal class DiaryDetailScreenLambda1199(
    private val state: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean): Unit = diaryDetailScreenLambda1199(state, p1)
}
