/*
 * Stores dependencies, a MutableState, an index and a DiaryDate. On each no-argument invoke, it
 * passes them in this order to an AppRootKt function and returns its result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

class `AppRootKt$$ExternalSyntheticLambda187`(
    dependencies: AppDependencies,
    state: MutableState<*>,
    index: Int,
    date: DiaryDate,
) : Function0<Any?> {
    val dependencies: AppDependencies = dependencies
    val state: MutableState<*> = state
    /**
     * Both the index and the date are snapshots taken at construction. The MutableState is the
     * caller's own holder, so its contents may differ from one call to the next.
     */
    val index: Int = index
    val date: DiaryDate = date

    override fun invoke(): Any? {
        // No argument is cast because invoke takes none. Each call repeats the same four
        // references and values.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1498$lambda$1497$lambda$1496`(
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
        ): `AppRootKt$$ExternalSyntheticLambda187` {
            return `AppRootKt$$ExternalSyntheticLambda187`(
                dependencies = dependencies,
                state = state,
                index = index,
                date = date,
            )
        }
    }
}
