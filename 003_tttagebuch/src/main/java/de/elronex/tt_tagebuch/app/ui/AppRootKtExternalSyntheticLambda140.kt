/*
 * Captures one DiaryDateActivityItem and one MutableState, and on each invoke with no arguments
 * passes both to a DiaryDetailScreen helper in AppRootKt. The item is fixed at construction, so
 * every call refers to the same item.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class `AppRootKt$$ExternalSyntheticLambda140`(
    @JvmField val `f$0`: DiaryDateActivityItem,
    @JvmField val `f$1`: MutableState<*>,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1329$lambda$1328`(`f$0`, `f$1`)
    }

    companion object {
        @JvmStatic
        fun create(`f$0`: DiaryDateActivityItem, `f$1`: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda140` {
            return `AppRootKt$$ExternalSyntheticLambda140`(`f$0`, `f$1`)
        }
    }
}
