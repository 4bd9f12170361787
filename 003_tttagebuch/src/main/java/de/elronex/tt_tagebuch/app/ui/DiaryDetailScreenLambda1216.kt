/*
 * No-argument callback bound to one PredefinedActivityDto and four states: an optional activity, a
 * String, a Boolean and an optional String. Invoking it forwards all five, by name, to
 * diaryDetailScreenLambda1216.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto

internal class DiaryDetailScreenLambda1216(
    private val dto: PredefinedActivityDto,
    private val state: MutableState<PredefinedActivityDto?>,
    private val state1: MutableState<String>,
    private val state2: MutableState<Boolean>,
    private val state3: MutableState<String?>,
) : () -> Unit {
    override fun invoke(): Unit = diaryDetailScreenLambda1216(
        dto = dto,
        state = state,
        state1 = state1,
        state2 = state2,
        state3 = state3,
    )
}
