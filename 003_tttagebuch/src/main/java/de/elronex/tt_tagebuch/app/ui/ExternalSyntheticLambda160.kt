/*
 * Captures a Boolean, AppDependencies, an Int, a DiaryDateActivityItem and four MutableState
 * objects. It is shaped as a two-argument function taking a Composer and an Int, the form in which
 * the Compose runtime calls composable content. Each call forwards the eight stored values and
 * then those two arguments to a DiaryDetailScreen function under lambda$1389.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class `AppRootKt$$ExternalSyntheticLambda160`(
    flag: Boolean,
    appDependencies: AppDependencies,
    number: Int,
    diaryDateActivityItem: DiaryDateActivityItem,
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>,
    mutableState3: MutableState<*>,
    mutableState4: MutableState<*>
) : Function2<Any?, Any?, Any?> {
    /**
     * Like the Int, the Boolean is copied at creation, so invoke keeps passing the flag given to
     * create even if the source later flips.
     */
    @JvmField val `f$0`: Boolean = flag
    @JvmField val `f$1`: AppDependencies = appDependencies
    @JvmField val `f$2`: Int = number
    @JvmField val `f$3`: DiaryDateActivityItem = diaryDateActivityItem
    /**
     * The four MutableState fields are interchangeable by type; only their position tells the
     * target which is which.
     */
    @JvmField val `f$4`: MutableState<*> = mutableState
    @JvmField val `f$5`: MutableState<*> = mutableState2
    @JvmField val `f$6`: MutableState<*> = mutableState3
    @JvmField val `f$7`: MutableState<*> = mutableState4

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // composer must be a Composer and changed an Int; anything else, or null, makes the cast
        // throw before any composition work is delegated.
        return `DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1389$lambda$1370`(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, composer as Composer, changed as Int
        )
    }

    companion object {
        @JvmStatic
        fun create(
            flag: Boolean,
            appDependencies: AppDependencies,
            number: Int,
            diaryDateActivityItem: DiaryDateActivityItem,
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>,
            mutableState3: MutableState<*>,
            mutableState4: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda160` {
            return `AppRootKt$$ExternalSyntheticLambda160`(
                flag, appDependencies, number, diaryDateActivityItem, mutableState, mutableState2, mutableState3,
                mutableState4
            )
        }
    }
}
