/*
 * Forwards every String it receives, plus a captured String state, to diaryDetailScreenLambda1193.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal class DiaryDetailScreenLambda1193(
    private val state: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(p1: String): Unit = diaryDetailScreenLambda1193(state, p1)
}
