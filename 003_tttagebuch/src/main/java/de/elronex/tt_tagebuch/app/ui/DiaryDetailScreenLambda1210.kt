/*
 * Runs diaryDetailScreenLambda1210 with one captured Boolean state; the callback itself takes no
 * arguments.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal class DiaryDetailScreenLambda1210(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke(): Unit = diaryDetailScreenLambda1210(state)
}
