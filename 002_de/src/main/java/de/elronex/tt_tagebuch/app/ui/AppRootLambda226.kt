package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

/** Diary detail screen callback bound to an activity item and its state holder. */
class AppRootLambda226(
    @JvmField val item: DiaryDateActivityItem,
    @JvmField val state: MutableState<*>
) : Function0<Unit> {

    override fun invoke(): Unit {
        // Item and holder are final fields, so this callback acts only on the item it was built
        // with.
        return diaryDetailScreenLambda1328(item, state)
    }

    companion object {
        @JvmStatic
        fun create(item: DiaryDateActivityItem, state: MutableState<*>): AppRootLambda226 =
            AppRootLambda226(item, state)
    }
}
