/*
 * No-argument callback that passes a nullable String state to diaryDetailScreenLambda1183 when
 * run.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal class DiaryDetailScreenLambda1183(
    private val state: MutableState<String?>,
) : () -> Unit {
    override fun invoke(): Unit = diaryDetailScreenLambda1183(state)
}
