/*
 * Supplies composable content for DiaryDetailScreen. It carries a Boolean, dependencies, an Int,
 * an activity item and four MutableState references. When it is called with a Composer and an Int,
 * it forwards all ten values to a handler in AppRootKt.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class `AppRootKt$$ExternalSyntheticLambda244`(
    z: Boolean,
    appDependencies: AppDependencies,
    i: Int,
    diaryDateActivityItem: DiaryDateActivityItem,
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>,
    mutableState3: MutableState<*>,
    mutableState4: MutableState<*>
) : Function2<Any?, Any?, Unit> {
    /**
     * f$0 and f$2 are primitives fixed at creation, so other values need a new instance from
     * create.
     */
    @JvmField val `f$0`: Boolean = z
    @JvmField val `f$1`: AppDependencies = appDependencies
    @JvmField val `f$2`: Int = i
    @JvmField val `f$3`: DiaryDateActivityItem = diaryDateActivityItem
    @JvmField val `f$4`: MutableState<*> = mutableState
    @JvmField val `f$5`: MutableState<*> = mutableState2
    @JvmField val `f$6`: MutableState<*> = mutableState3
    @JvmField val `f$7`: MutableState<*> = mutableState4

    /**
     * The two call arguments match the Composer and Int pair that Compose passes to composable
     * lambdas. Both are cast and appended after the eight fields, so a wrong type throws before
     * the handler runs.
     */
    override fun invoke(obj: Any?, obj2: Any?): Unit =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1389$lambda$1370`(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, obj as Composer, obj2 as Int
        )

    companion object {
        @JvmStatic
        fun create(
            z: Boolean,
            appDependencies: AppDependencies,
            i: Int,
            diaryDateActivityItem: DiaryDateActivityItem,
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>,
            mutableState3: MutableState<*>,
            mutableState4: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda244` =
            `AppRootKt$$ExternalSyntheticLambda244`(
                z, appDependencies, i, diaryDateActivityItem, mutableState, mutableState2, mutableState3, mutableState4
            )
    }
}
