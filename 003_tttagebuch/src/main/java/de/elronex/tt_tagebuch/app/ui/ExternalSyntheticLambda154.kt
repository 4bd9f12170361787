/*
 * Captures the same seven kinds of value as its neighbours: an activity item, AppDependencies, an
 * Int, a DiaryDate and three MutableState objects. A no-argument invoke forwards them positionally
 * to a DiaryDetailScreen function ending in lambda$1352 and returns what it returns. Each instance
 * is built once and can be invoked any number of times with identical arguments.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class `AppRootKt$$ExternalSyntheticLambda154`(
    diaryDateActivityItem: DiaryDateActivityItem,
    appDependencies: AppDependencies,
    mutableState: MutableState<*>,
    number: Int,
    diaryDate: DiaryDate,
    mutableState2: MutableState<*>,
    mutableState3: MutableState<*>
) : Function0<Any?> {
    @JvmField val `f$0`: DiaryDateActivityItem = diaryDateActivityItem
    @JvmField val `f$1`: AppDependencies = appDependencies
    /**
     * The target receives these very MutableState objects, not copies, so any state it reads or
     * writes is the state every other holder of them sees.
     */
    @JvmField val `f$2`: MutableState<*> = mutableState
    /**
     * The Int is a plain value copied into the field, so invoke always passes the number given at
     * creation.
     */
    @JvmField val `f$3`: Int = number
    @JvmField val `f$4`: DiaryDate = diaryDate
    @JvmField val `f$5`: MutableState<*> = mutableState2
    @JvmField val `f$6`: MutableState<*> = mutableState3

    override fun invoke(): Any? {
        return `DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1353$lambda$1352`(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`
        )
    }

    companion object {
        /**
         * Same as calling the constructor; its parameter order mirrors the constructor's and must
         * stay aligned with the field order.
         */
        @JvmStatic
        fun create(
            diaryDateActivityItem: DiaryDateActivityItem,
            appDependencies: AppDependencies,
            mutableState: MutableState<*>,
            number: Int,
            diaryDate: DiaryDate,
            mutableState2: MutableState<*>,
            mutableState3: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda154` {
            return `AppRootKt$$ExternalSyntheticLambda154`(
                diaryDateActivityItem, appDependencies, mutableState, number, diaryDate, mutableState2, mutableState3
            )
        }
    }
}
