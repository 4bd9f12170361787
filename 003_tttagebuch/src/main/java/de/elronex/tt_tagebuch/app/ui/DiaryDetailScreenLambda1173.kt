/*
 * Wraps one nullable Float state as a callback taking LayoutCoordinates, and forwards both to
 * diaryDetailScreenLambda1173 on every call.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class DiaryDetailScreenLambda1173(
    private val state: MutableState<Float?>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(p1: LayoutCoordinates): Unit = diaryDetailScreenLambda1173(state, p1)
}
