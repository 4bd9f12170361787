/*
 * Captures eleven values: a Boolean, AppDependencies, an Int, a DiaryDateActivityItem, a DiaryDate
 * and six MutableState objects. It acts as a Composer-and-Int function. Each call passes the
 * eleven values in field order, then the Composer and Int, to a DiaryDetailScreen function ending
 * in lambda$1397, making thirteen arguments in all. The stored values never change after
 * construction, although the contents of the states can.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class `AppRootKt$$ExternalSyntheticLambda164`(
    flag: Boolean,
    appDependencies: AppDependencies,
    number: Int,
    diaryDateActivityItem: DiaryDateActivityItem,
    diaryDate: DiaryDate,
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>,
    mutableState3: MutableState<*>,
    mutableState4: MutableState<*>,
    mutableState5: MutableState<*>,
    mutableState6: MutableState<*>
) : Function2<Any?, Any?, Any?> {
    /**
     * Set once by create; every invoke of this instance passes the same true or false.
     */
    @JvmField val `f$0`: Boolean = flag
    @JvmField val `f$1`: AppDependencies = appDependencies
    /**
     * The Int sits third, e.g. create(true, deps, 7, ...) puts 7 in f$2, and the target receives 7
     * as its third argument on every call.
     */
    @JvmField val `f$2`: Int = number
    @JvmField val `f$3`: DiaryDateActivityItem = diaryDateActivityItem
    @JvmField val `f$4`: DiaryDate = diaryDate
    /**
     * The six MutableState fields f$5 through f$10 share a type, so their relative order is the
     * only thing tying each to its parameter in the target; keep constructor, fields, create and
     * invoke in step.
     */
    @JvmField val `f$5`: MutableState<*> = mutableState
    @JvmField val `f$6`: MutableState<*> = mutableState2
    @JvmField val `f$7`: MutableState<*> = mutableState3
    @JvmField val `f$8`: MutableState<*> = mutableState4
    @JvmField val `f$9`: MutableState<*> = mutableState5
    @JvmField val `f$10`: MutableState<*> = mutableState6

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // The Composer and Int casts run on each call and throw on a null or mistyped argument.
        return `DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1418$lambda$1397`(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`,
            composer as Composer, changed as Int
        )
    }

    companion object {
        @JvmStatic
        fun create(
            flag: Boolean,
            appDependencies: AppDependencies,
            number: Int,
            diaryDateActivityItem: DiaryDateActivityItem,
            diaryDate: DiaryDate,
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>,
            mutableState3: MutableState<*>,
            mutableState4: MutableState<*>,
            mutableState5: MutableState<*>,
            mutableState6: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda164` {
            return `AppRootKt$$ExternalSyntheticLambda164`(
                flag, appDependencies, number, diaryDateActivityItem, diaryDate, mutableState, mutableState2,
                mutableState3, mutableState4, mutableState5, mutableState6
            )
        }
    }
}
