/*
 * Takes a RowScope, a nullable Composer and an Int, and forwards them unchanged, after a captured
 * Boolean state, to diaryDetailScreenLambda1224.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

internal class DiaryDetailScreenLambda1224(
    private val state: MutableState<Boolean>,
) : (RowScope, Composer?, Int) -> Unit {
    override fun invoke(p1: RowScope, p2: Composer?, p3: Int): Unit =
        diaryDetailScreenLambda1224(state, p1, p2, p3)
}
