/*
 * String callback that hands each value and its captured String state to
 * diaryDetailScreenLambda1191.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal class DiaryDetailScreenLambda1191(
    private val state: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(p1: String): Unit = diaryDetailScreenLambda1191(state, p1)
}
