/*
 * Captures an activity item and two state holders, and on each no-argument call passes them to
 * diaryDetailScreenLambda1332.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

/** Diary detail screen callback bound to an activity item and two state holders. */
class AppRootLambda229(
    @JvmField val item: DiaryDateActivityItem,
    @JvmField val firstState: MutableState<*>,
    @JvmField val secondState: MutableState<*>
) : Function0<Unit> {

    override fun invoke(): Unit {
        // Both state holders share one type, so only their position tells the callee which is
        // which; keep this order in line with the constructor.
        return diaryDetailScreenLambda1332(item, firstState, secondState)
    }

    companion object {
        @JvmStatic
        fun create(
            item: DiaryDateActivityItem,
            firstState: MutableState<*>,
            secondState: MutableState<*>
        ): AppRootLambda229 = AppRootLambda229(item, firstState, secondState)
    }
}
