/*
 * Runs diaryDetailScreenLambda1185 with its captured nullable String state, and takes no arguments
 * itself.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal class DiaryDetailScreenLambda1185(
    private val state: MutableState<String?>,
) : () -> Unit {
    override fun invoke(): Unit = diaryDetailScreenLambda1185(state)
}
