/*
 * Packs the screen's dependencies, one DiaryDate and three mutable states into a no-argument
 * callback; each call passes all five, by name, to diaryDetailScreenLambda1170.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

/**
 * The same MutableState objects are kept, not copies, so the called function reads their values at
 * call time.
 */
internal class DiaryDetailScreenLambda1170(
    private val dependencies: AppDependencies,
    private val state: MutableState<String>,
    private val date: DiaryDate,
    private val editState: MutableState<GetDayResponse?>,
    private val saveState: MutableState<SaveState>,
) : () -> Unit {
    override fun invoke(): Unit = diaryDetailScreenLambda1170(
        dependencies = dependencies,
        state = state,
        date = date,
        editState = editState,
        saveState = saveState,
    )
}
