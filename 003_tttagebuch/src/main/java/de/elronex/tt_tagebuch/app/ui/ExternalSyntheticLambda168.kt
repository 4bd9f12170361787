/*
 * Captures a DiaryDateActivityItem, a Boolean and four MutableState objects. Each Composer-and-Int
 * call passes the six values in field order, then composer and changed, to a DiaryDetailScreen
 * function ending in lambda$1417, returning its result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class `AppRootKt$$ExternalSyntheticLambda168`(
    diaryDateActivityItem: DiaryDateActivityItem,
    flag: Boolean,
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>,
    mutableState3: MutableState<*>,
    mutableState4: MutableState<*>
) : Function2<Any?, Any?, Any?> {
    @JvmField val `f$0`: DiaryDateActivityItem = diaryDateActivityItem
    /**
     * Here the Boolean comes second, after the item, unlike neighbours that take it first;
     * create's parameter order must match.
     */
    @JvmField val `f$1`: Boolean = flag
    /**
     * The four states f$2 through f$5 are indistinguishable by type, so a swap among them compiles
     * and only shows up as wrong behaviour.
     */
    @JvmField val `f$2`: MutableState<*> = mutableState
    @JvmField val `f$3`: MutableState<*> = mutableState2
    @JvmField val `f$4`: MutableState<*> = mutableState3
    @JvmField val `f$5`: MutableState<*> = mutableState4

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Throws if composer is not a Composer or changed is not an Int.
        return `DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1418$lambda$1417`(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, composer as Composer, changed as Int
        )
    }

    companion object {
        @JvmStatic
        fun create(
            diaryDateActivityItem: DiaryDateActivityItem,
            flag: Boolean,
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>,
            mutableState3: MutableState<*>,
            mutableState4: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda168` {
            return `AppRootKt$$ExternalSyntheticLambda168`(
                diaryDateActivityItem, flag, mutableState, mutableState2, mutableState3, mutableState4
            )
        }
    }
}
