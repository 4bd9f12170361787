/*
 * Captures fifteen values: a Boolean, AppDependencies, a DiaryDateActivityItem, an Int, a
 * DiaryDate and ten MutableState objects. It acts as a Composer-and-Int function. Each call
 * forwards all fifteen in field order, followed by the Composer and Int, to a DiaryDetailScreen
 * function ending in lambda$1426, seventeen arguments in all. Because the item comes before the
 * Int here, the order differs from neighbours that put the Int first.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class `AppRootKt$$ExternalSyntheticLambda170`(
    flag: Boolean,
    appDependencies: AppDependencies,
    diaryDateActivityItem: DiaryDateActivityItem,
    number: Int,
    diaryDate: DiaryDate,
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>,
    mutableState3: MutableState<*>,
    mutableState4: MutableState<*>,
    mutableState5: MutableState<*>,
    mutableState6: MutableState<*>,
    mutableState7: MutableState<*>,
    mutableState8: MutableState<*>,
    mutableState9: MutableState<*>,
    mutableState10: MutableState<*>
) : Function2<Any?, Any?, Any?> {
    @JvmField val `f$0`: Boolean = flag
    /**
     * Stored by reference; the target works with the same AppDependencies instance the creator
     * held.
     */
    @JvmField val `f$1`: AppDependencies = appDependencies
    @JvmField val `f$2`: DiaryDateActivityItem = diaryDateActivityItem
    /**
     * Fourth position: create(flag, deps, item, 5, ...) stores 5 in f$3, and every invoke passes 5
     * as the fourth argument.
     */
    @JvmField val `f$3`: Int = number
    @JvmField val `f$4`: DiaryDate = diaryDate
    /**
     * The ten MutableState fields f$5 through f$14 all have type MutableState<*>. Any reordering
     * among them in the constructor, fields, create or invoke compiles yet feeds the target the
     * wrong states, so all four lists must change together.
     */
    @JvmField val `f$5`: MutableState<*> = mutableState
    @JvmField val `f$6`: MutableState<*> = mutableState2
    @JvmField val `f$7`: MutableState<*> = mutableState3
    @JvmField val `f$8`: MutableState<*> = mutableState4
    @JvmField val `f$9`: MutableState<*> = mutableState5
    @JvmField val `f$10`: MutableState<*> = mutableState6
    @JvmField val `f$11`: MutableState<*> = mutableState7
    @JvmField val `f$12`: MutableState<*> = mutableState8
    @JvmField val `f$13`: MutableState<*> = mutableState9
    @JvmField val `f$14`: MutableState<*> = mutableState10

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Casts run per call; a null or mistyped composer or changed throws before the target
        // runs.
        return `DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1465$lambda$1426`(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`, `f$11`, `f$12`, `f$13`,
            `f$14`, composer as Composer, changed as Int
        )
    }

    companion object {
        @JvmStatic
        fun create(
            flag: Boolean,
            appDependencies: AppDependencies,
            diaryDateActivityItem: DiaryDateActivityItem,
            number: Int,
            diaryDate: DiaryDate,
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>,
            mutableState3: MutableState<*>,
            mutableState4: MutableState<*>,
            mutableState5: MutableState<*>,
            mutableState6: MutableState<*>,
            mutableState7: MutableState<*>,
            mutableState8: MutableState<*>,
            mutableState9: MutableState<*>,
            mutableState10: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda170` {
            // Arguments go straight to the constructor in declaration order, so this list must
            // match it position for position.
            return `AppRootKt$$ExternalSyntheticLambda170`(
                flag, appDependencies, diaryDateActivityItem, number, diaryDate, mutableState, mutableState2,
                mutableState3, mutableState4, mutableState5, mutableState6, mutableState7, mutableState8,
                mutableState9, mutableState10
            )
        }
    }
}
