package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

/** Diary detail screen callback bound to an activity item and its state holder. */
class AppRootLambda232(
    @JvmField val item: DiaryDateActivityItem,
    @JvmField val state: MutableState<*>
) : Function0<Unit> {

    override fun invoke(): Unit {
        // Item and holder are final, so this callback acts only on the item given at creation, not
        // a later one.
        return diaryDetailScreenLambda1338(item, state)
    }

    companion object {
        @JvmStatic
        fun create(item: DiaryDateActivityItem, state: MutableState<*>): AppRootLambda232 =
            AppRootLambda232(item, state)
    }
}
