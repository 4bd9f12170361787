/*
 * Captures an activity item, the app dependencies, four state holders and an Int, and on each
 * no-argument call passes them all to diaryDetailScreenLambda1330; create builds the same object
 * and, being JvmStatic, can be called from Java without going through Companion.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

/** Diary detail screen callback bound to an activity item, the app dependencies and several state holders. */
class AppRootLambda228(
    @JvmField val item: DiaryDateActivityItem,
    @JvmField val dependencies: AppDependencies,
    @JvmField val firstState: MutableState<*>,
    @JvmField val secondState: MutableState<*>,
    @JvmField val thirdState: MutableState<*>,
    @JvmField val value: Int,
    @JvmField val fourthState: MutableState<*>
) : Function0<Unit> {

    override fun invoke(): Unit {
        // The four state holders share one type, so a swapped position would still compile; this
        // order must match the callee's parameters.
        return diaryDetailScreenLambda1330(item, dependencies, firstState, secondState, thirdState, value, fourthState)
    }

    companion object {
        @JvmStatic
        fun create(
            item: DiaryDateActivityItem,
            dependencies: AppDependencies,
            firstState: MutableState<*>,
            secondState: MutableState<*>,
            thirdState: MutableState<*>,
            value: Int,
            fourthState: MutableState<*>
        ): AppRootLambda228 =
            AppRootLambda228(item, dependencies, firstState, secondState, thirdState, value, fourthState)
    }
}
