/*
 * Maps a DiaryPlanGroup to a nullable DiaryDetailGtRiskChip by returning what
 * diaryDetailScreenLambda1197 yields for that group and the day-response state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup

internal class DiaryDetailScreenLambda1197(
    private val state: MutableState<GetDayResponse?>,
) : (DiaryPlanGroup) -> DiaryDetailGtRiskChip? {
    override fun invoke(p1: DiaryPlanGroup): DiaryDetailGtRiskChip? = diaryDetailScreenLambda1197(state, p1)
}
