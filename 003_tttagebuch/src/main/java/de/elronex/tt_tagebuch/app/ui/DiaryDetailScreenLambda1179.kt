/*
 * No-argument callback that hands a state holding another Boolean state to
 * diaryDetailScreenLambda1179.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal class DiaryDetailScreenLambda1179(
    private val state: MutableState<MutableState<Boolean>>,
) : () -> Unit {
    override fun invoke(): Unit = diaryDetailScreenLambda1179(state)
}
