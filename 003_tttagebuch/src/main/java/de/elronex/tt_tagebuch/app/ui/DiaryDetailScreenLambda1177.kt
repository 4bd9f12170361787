/*
 * Int callback that forwards its argument and a nullable Float state to
 * diaryDetailScreenLambda1177.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal class DiaryDetailScreenLambda1177(
    private val state: MutableState<Float?>,
) : (Int) -> Unit {
    override fun invoke(p1: Int): Unit = diaryDetailScreenLambda1177(state, p1)
}
