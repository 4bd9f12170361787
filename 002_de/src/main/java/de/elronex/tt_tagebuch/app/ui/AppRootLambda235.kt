package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

/** Diary detail screen callback bound to an activity item and its state holder. */
class AppRootLambda235(
    @JvmField val item: DiaryDateActivityItem,
    @JvmField val state: MutableState<*>
) : Function0<Unit> {

    override fun invoke(): Unit {
        // Item and holder are final, so each instance stays tied to one activity item. A different
        // item needs a new instance.
        return diaryDetailScreenLambda1344(item, state)
    }

    companion object {
        @JvmStatic
        fun create(item: DiaryDateActivityItem, state: MutableState<*>): AppRootLambda235 =
            AppRootLambda235(item, state)
    }
}
