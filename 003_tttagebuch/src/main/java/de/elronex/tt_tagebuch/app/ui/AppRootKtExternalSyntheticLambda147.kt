/*
 * Binds one DiaryDateActivityItem and one MutableState to a DiaryDetailScreen helper in AppRootKt,
 * so the helper can run later as a no-argument function. Each call uses the same item and state
 * objects that were given at construction.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class `AppRootKt$$ExternalSyntheticLambda147`(
    @JvmField val `f$0`: DiaryDateActivityItem,
    @JvmField val `f$1`: MutableState<*>,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1339$lambda$1338`(`f$0`, `f$1`)
    }

    companion object {
        @JvmStatic
        fun create(`f$0`: DiaryDateActivityItem, `f$1`: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda147` {
            return `AppRootKt$$ExternalSyntheticLambda147`(`f$0`, `f$1`)
        }
    }
}
