/*
 * Turns a call to confirmDiaryDetailNewDate into a no-argument callback whose dependencies, state,
 * id and date are fixed when it is built, so repeated invocations pass identical values.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

/** Confirm action of the new date editor on the diary detail screen. */
class DiaryDetailNewDateConfirmLambda(
    val dependencies: AppDependencies,
    val state: MutableState<*>,
    val id: Int,
    val date: DiaryDate
) : () -> Unit {
    override fun invoke() = confirmDiaryDetailNewDate(dependencies, state, id, date)

    companion object {
        // create is static to Java callers and just calls the constructor.
        @JvmStatic
        fun create(
            dependencies: AppDependencies,
            state: MutableState<*>,
            id: Int,
            date: DiaryDate
        ): DiaryDetailNewDateConfirmLambda = DiaryDetailNewDateConfirmLambda(dependencies, state, id, date)
    }
}
