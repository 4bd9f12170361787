/*
 * Stores AppDependencies, an Int, a DiaryDate and three MutableState objects, then acts as a
 * one-argument function. Each call appends its argument, cast to Int, after the six stored values
 * and forwards all seven to the named DiaryDetailScreen function. The stored Int and the per-call
 * Int are separate values.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

class `AppRootKt$$ExternalSyntheticLambda156`(
    appDependencies: AppDependencies,
    number: Int,
    diaryDate: DiaryDate,
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>,
    mutableState3: MutableState<*>
) : Function1<Any?, Any?> {
    @JvmField val `f$0`: AppDependencies = appDependencies
    /**
     * Fixed at creation and passed as the second argument; the per-call number arrives last.
     */
    @JvmField val `f$1`: Int = number
    @JvmField val `f$2`: DiaryDate = diaryDate
    @JvmField val `f$3`: MutableState<*> = mutableState
    @JvmField val `f$4`: MutableState<*> = mutableState2
    @JvmField val `f$5`: MutableState<*> = mutableState3

    override fun invoke(value: Any?): Any? {
        // The cast fails with an exception if value is null or not an Int, e.g. passing 2L or "2";
        // a boxed 2 becomes the seventh argument 2.
        return `DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1355$lambda$1354`(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, value as Int
        )
    }

    companion object {
        @JvmStatic
        fun create(
            appDependencies: AppDependencies,
            number: Int,
            diaryDate: DiaryDate,
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>,
            mutableState3: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda156` {
            return `AppRootKt$$ExternalSyntheticLambda156`(
                appDependencies, number, diaryDate, mutableState, mutableState2, mutableState3
            )
        }
    }
}
