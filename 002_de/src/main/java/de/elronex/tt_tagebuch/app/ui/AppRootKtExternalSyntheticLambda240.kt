/*
 * Adapts a one-argument callback to a DiaryDetailScreen handler in AppRootKt: six values fixed at
 * creation go first, and the single call argument, cast to Int, is added last.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

class `AppRootKt$$ExternalSyntheticLambda240`(
    appDependencies: AppDependencies,
    i: Int,
    diaryDate: DiaryDate,
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>,
    mutableState3: MutableState<*>
) : Function1<Any?, Unit> {
    @JvmField val `f$0`: AppDependencies = appDependencies
    @JvmField val `f$1`: Int = i
    @JvmField val `f$2`: DiaryDate = diaryDate
    @JvmField val `f$3`: MutableState<*> = mutableState
    @JvmField val `f$4`: MutableState<*> = mutableState2
    @JvmField val `f$5`: MutableState<*> = mutableState3

    /**
     * The argument arrives as Any? and is cast with as Int, so null or a non-Int value throws
     * before the handler runs. Example: invoke(4) on an instance built with (deps, 1, date, a, b,
     * c) calls the handler with (deps, 1, date, a, b, c, 4).
     */
    override fun invoke(obj: Any?): Unit =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1355$lambda$1354`(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, obj as Int
        )

    companion object {
        @JvmStatic
        fun create(
            appDependencies: AppDependencies,
            i: Int,
            diaryDate: DiaryDate,
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>,
            mutableState3: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda240` =
            `AppRootKt$$ExternalSyntheticLambda240`(
                appDependencies, i, diaryDate, mutableState, mutableState2, mutableState3
            )
    }
}
