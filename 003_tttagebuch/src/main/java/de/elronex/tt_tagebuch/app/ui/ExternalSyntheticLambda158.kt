/*
 * Captures AppDependencies, two MutableState objects, an Int and a third MutableState. Each
 * one-argument call casts its argument to GroupActivitySummary and passes it last, after the five
 * stored values, to the named DiaryDetailScreen function, returning its result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.GroupActivitySummary

class `AppRootKt$$ExternalSyntheticLambda158`(
    appDependencies: AppDependencies,
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>,
    number: Int,
    mutableState3: MutableState<*>
) : Function1<Any?, Any?> {
    @JvmField val `f$0`: AppDependencies = appDependencies
    @JvmField val `f$1`: MutableState<*> = mutableState
    @JvmField val `f$2`: MutableState<*> = mutableState2
    /**
     * Sits between the second and third MutableState; a reordering in create that moves it would
     * be caught by the compiler, but swapping the states around it would not.
     */
    @JvmField val `f$3`: Int = number
    @JvmField val `f$4`: MutableState<*> = mutableState3

    override fun invoke(summary: Any?): Any? {
        // Throws if summary is null or not a GroupActivitySummary, so callers must pass that exact
        // type.
        return `DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1359$lambda$1358`(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, summary as GroupActivitySummary
        )
    }

    companion object {
        @JvmStatic
        fun create(
            appDependencies: AppDependencies,
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>,
            number: Int,
            mutableState3: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda158` {
            return `AppRootKt$$ExternalSyntheticLambda158`(
                appDependencies, mutableState, mutableState2, number, mutableState3
            )
        }
    }
}
