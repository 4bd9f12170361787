/*
 * String callback that passes the captured String state and each new value to
 * diaryDetailScreenLambda1213.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal class DiaryDetailScreenLambda1213(
    private val state: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(p1: String): Unit = diaryDetailScreenLambda1213(state, p1)
}
