/*
 * Captures the app dependencies, an Int, an activity item with a diary date and four state
 * holders, and on each no-argument call forwards all eight to diaryDetailScreenLambda1346. Every
 * field is a val, so repeated calls pass the same objects.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

/** Diary detail screen callback bound to the app dependencies, an activity item, its diary date and several state holders. */
class AppRootLambda236(
    @JvmField val dependencies: AppDependencies,
    @JvmField val value: Int,
    @JvmField val item: DiaryDateActivityItem,
    @JvmField val date: DiaryDate,
    @JvmField val firstState: MutableState<*>,
    @JvmField val secondState: MutableState<*>,
    @JvmField val thirdState: MutableState<*>,
    @JvmField val fourthState: MutableState<*>
) : Function0<Unit> {

    override fun invoke(): Unit {
        // The four state holders share one type, so a swapped position would still compile; this
        // order must match the constructor and the callee.
        return diaryDetailScreenLambda1346(
            dependencies, value, item, date, firstState, secondState, thirdState, fourthState
        )
    }

    companion object {
        @JvmStatic
        fun create(
            dependencies: AppDependencies,
            value: Int,
            item: DiaryDateActivityItem,
            date: DiaryDate,
            firstState: MutableState<*>,
            secondState: MutableState<*>,
            thirdState: MutableState<*>,
            fourthState: MutableState<*>
        ): AppRootLambda236 =
            AppRootLambda236(dependencies, value, item, date, firstState, secondState, thirdState, fourthState)
    }
}
