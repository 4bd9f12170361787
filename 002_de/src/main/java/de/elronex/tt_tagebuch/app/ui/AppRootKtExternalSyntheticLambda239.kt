/*
 * Captures the same seven kinds of values as the class ending in 237 but, when invoked with no
 * arguments, forwards them to a different DiaryDetailScreen handler in AppRootKt. Building through
 * create is the same as calling the constructor, and nothing runs until invoke.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class `AppRootKt$$ExternalSyntheticLambda239`(
    diaryDateActivityItem: DiaryDateActivityItem,
    appDependencies: AppDependencies,
    mutableState: MutableState<*>,
    i: Int,
    diaryDate: DiaryDate,
    mutableState2: MutableState<*>,
    mutableState3: MutableState<*>
) : Function0<Unit> {
    @JvmField val `f$0`: DiaryDateActivityItem = diaryDateActivityItem
    @JvmField val `f$1`: AppDependencies = appDependencies
    @JvmField val `f$2`: MutableState<*> = mutableState
    /**
     * f$3 holds a plain Int copied at construction, so later changes by the caller do not reach
     * the handler, while the three MutableState references stay live.
     */
    @JvmField val `f$3`: Int = i
    @JvmField val `f$4`: DiaryDate = diaryDate
    @JvmField val `f$5`: MutableState<*> = mutableState2
    @JvmField val `f$6`: MutableState<*> = mutableState3

    /**
     * Example: create(item, deps, s1, 2, date, s2, s3).invoke() calls the handler as (item, deps,
     * s1, 2, date, s2, s3).
     */
    override fun invoke(): Unit =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1353$lambda$1352`(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`
        )

    companion object {
        @JvmStatic
        fun create(
            diaryDateActivityItem: DiaryDateActivityItem,
            appDependencies: AppDependencies,
            mutableState: MutableState<*>,
            i: Int,
            diaryDate: DiaryDate,
            mutableState2: MutableState<*>,
            mutableState3: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda239` =
            `AppRootKt$$ExternalSyntheticLambda239`(
                diaryDateActivityItem, appDependencies, mutableState, i, diaryDate, mutableState2, mutableState3
            )
    }
}
