/*
 * Forwards a GroupActivitySummary received at call time, after five values captured at creation,
 * to a DiaryDetailScreen handler in AppRootKt. It takes the same argument type as the class ending
 * in 241, but it targets a different handler and also captures dependencies and an Int.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.GroupActivitySummary

class `AppRootKt$$ExternalSyntheticLambda242`(
    appDependencies: AppDependencies,
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>,
    i: Int,
    mutableState3: MutableState<*>
) : Function1<Any?, Unit> {
    @JvmField val `f$0`: AppDependencies = appDependencies
    @JvmField val `f$1`: MutableState<*> = mutableState
    @JvmField val `f$2`: MutableState<*> = mutableState2
    @JvmField val `f$3`: Int = i
    @JvmField val `f$4`: MutableState<*> = mutableState3

    /**
     * The summary is cast to a non-null GroupActivitySummary and placed last, after f$0 to f$4 in
     * field order, so a null or wrongly typed argument throws.
     */
    override fun invoke(obj: Any?): Unit =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1359$lambda$1358`(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, obj as GroupActivitySummary
        )

    companion object {
        @JvmStatic
        fun create(
            appDependencies: AppDependencies,
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>,
            i: Int,
            mutableState3: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda242` =
            `AppRootKt$$ExternalSyntheticLambda242`(appDependencies, mutableState, mutableState2, i, mutableState3)
    }
}
