/*
 * Wraps a call to confirmDiaryDetailDate as a no-argument callback; the four constructor values
 * are captured once, so each invocation passes the same state, id and date.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

/** Confirm action of the date editor on the diary detail screen. */
class DiaryDetailDateConfirmLambda(
    val dependencies: AppDependencies,
    val state: MutableState<*>,
    val id: Int,
    val date: DiaryDate
) : () -> Unit {
    override fun invoke() = confirmDiaryDetailDate(dependencies, state, id, date)

    companion object {
        // @JvmStatic exposes create as a static method to Java callers.
        @JvmStatic
        fun create(
            dependencies: AppDependencies,
            state: MutableState<*>,
            id: Int,
            date: DiaryDate
        ): DiaryDetailDateConfirmLambda = DiaryDetailDateConfirmLambda(dependencies, state, id, date)
    }
}
