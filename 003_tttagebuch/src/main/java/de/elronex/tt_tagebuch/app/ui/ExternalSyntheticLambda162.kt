/*
 * Captures a DiaryDateActivityItem, two Lists and three MutableState objects for a
 * Composer-and-Int call. Each call forwards the six values in field order, then the Composer and
 * the Int, to a DiaryDetailScreen function ending in lambda$1388.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class `AppRootKt$$ExternalSyntheticLambda162`(
    diaryDateActivityItem: DiaryDateActivityItem,
    mutableState: MutableState<*>,
    list: List<*>,
    mutableState2: MutableState<*>,
    mutableState3: MutableState<*>,
    list2: List<*>
) : Function2<Any?, Any?, Any?> {
    @JvmField val `f$0`: DiaryDateActivityItem = diaryDateActivityItem
    @JvmField val `f$1`: MutableState<*> = mutableState
    /**
     * Only the list reference is stored, not a copy, so if the list's contents change, the target
     * sees them as they are at invoke time.
     */
    @JvmField val `f$2`: List<*> = list
    @JvmField val `f$3`: MutableState<*> = mutableState2
    @JvmField val `f$4`: MutableState<*> = mutableState3
    /**
     * f$2 and f$5 are both List<*>, and the states are all MutableState<*>, so swaps among either
     * group compile silently.
     */
    @JvmField val `f$5`: List<*> = list2

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Returns the target's result unchanged; the casts throw on a null or mistyped composer or
        // changed.
        return `DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1389$lambda$1388`(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, composer as Composer, changed as Int
        )
    }

    companion object {
        @JvmStatic
        fun create(
            diaryDateActivityItem: DiaryDateActivityItem,
            mutableState: MutableState<*>,
            list: List<*>,
            mutableState2: MutableState<*>,
            mutableState3: MutableState<*>,
            list2: List<*>
        ): `AppRootKt$$ExternalSyntheticLambda162` {
            return `AppRootKt$$ExternalSyntheticLambda162`(
                diaryDateActivityItem, mutableState, list, mutableState2, mutableState3, list2
            )
        }
    }
}
