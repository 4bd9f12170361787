/*
 * Supplies composable content built from an activity item, three MutableState references and two
 * lists. On each call it forwards them, followed by the Composer and Int it receives, to a
 * DiaryDetailScreen handler in AppRootKt.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class `AppRootKt$$ExternalSyntheticLambda246`(
    diaryDateActivityItem: DiaryDateActivityItem,
    mutableState: MutableState<*>,
    list: List<*>,
    mutableState2: MutableState<*>,
    mutableState3: MutableState<*>,
    list2: List<*>
) : Function2<Any?, Any?, Unit> {
    @JvmField val `f$0`: DiaryDateActivityItem = diaryDateActivityItem
    @JvmField val `f$1`: MutableState<*> = mutableState
    /**
     * The lists are held by reference as List<*>, so their element types are not checked here. If
     * an underlying list is mutable, changes made to it show when the handler runs.
     */
    @JvmField val `f$2`: List<*> = list
    @JvmField val `f$3`: MutableState<*> = mutableState2
    @JvmField val `f$4`: MutableState<*> = mutableState3
    @JvmField val `f$5`: List<*> = list2

    /**
     * Order is f$0 to f$5, then the Composer, then the Int.
     */
    override fun invoke(obj: Any?, obj2: Any?): Unit =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1389$lambda$1388`(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, obj as Composer, obj2 as Int
        )

    companion object {
        @JvmStatic
        fun create(
            diaryDateActivityItem: DiaryDateActivityItem,
            mutableState: MutableState<*>,
            list: List<*>,
            mutableState2: MutableState<*>,
            mutableState3: MutableState<*>,
            list2: List<*>
        ): `AppRootKt$$ExternalSyntheticLambda246` =
            `AppRootKt$$ExternalSyntheticLambda246`(
                diaryDateActivityItem, mutableState, list, mutableState2, mutableState3, list2
            )
    }
}
