/*
 * Takes a String and forwards it, with a nullable Float state, to diaryDetailScreenLambda1203.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal class DiaryDetailScreenLambda1203(
    private val state: MutableState<Float?>,
) : (String) -> Unit {
    override fun invoke(p1: String): Unit = diaryDetailScreenLambda1203(state, p1)
}
