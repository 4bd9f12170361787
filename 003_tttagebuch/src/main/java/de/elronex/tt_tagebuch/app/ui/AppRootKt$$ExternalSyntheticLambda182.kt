/*
 * Captures the app's dependencies, a MutableState, an Int index and a DiaryDate. Each time the
 * no-argument invoke runs, it passes them in that order to an AppRootKt function.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

class `AppRootKt$$ExternalSyntheticLambda182`(
    dependencies: AppDependencies,
    state: MutableState<*>,
    index: Int,
    date: DiaryDate,
) : Function0<Any?> {
    val dependencies: AppDependencies = dependencies
    val state: MutableState<*> = state
    /**
     * The index and date are fixed when the object is built, so repeated calls always use the same
     * values. Only the contents of the MutableState can differ between calls.
     */
    val index: Int = index
    val date: DiaryDate = date

    override fun invoke(): Any? {
        // No cast is needed because invoke takes no arguments. The four captured values go in
        // field order, with dependencies first and date last.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1484$lambda$1483$lambda$1482`(
            dependencies,
            state,
            index,
            date,
        )
    }

    companion object {
        @JvmStatic
        fun create(
            dependencies: AppDependencies,
            state: MutableState<*>,
            index: Int,
            date: DiaryDate,
        ): `AppRootKt$$ExternalSyntheticLambda182` {
            return `AppRootKt$$ExternalSyntheticLambda182`(
                dependencies = dependencies,
                state = state,
                index = index,
                date = date,
            )
        }
    }
}
