/*
 * String callback that forwards each value it receives, with its String state, to
 * diaryDetailScreenLambda1187.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal class DiaryDetailScreenLambda1187(
    private val state: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(p1: String): Unit = diaryDetailScreenLambda1187(state, p1)
}
