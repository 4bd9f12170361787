/*
 * Holds one DiaryDateActivityItem and two MutableState references as a no-argument function.
 * Invoking it passes the three values, item first, to a DiaryDetailScreen helper in AppRootKt and
 * returns that helper's result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class `AppRootKt$$ExternalSyntheticLambda143`(
    @JvmField val `f$0`: DiaryDateActivityItem,
    @JvmField val `f$1`: MutableState<*>,
    @JvmField val `f$2`: MutableState<*>,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1333$lambda$1332`(`f$0`, `f$1`, `f$2`)
    }

    companion object {
        /**
         * The factory adds nothing beyond calling the constructor.
         */
        @JvmStatic
        fun create(
            `f$0`: DiaryDateActivityItem,
            `f$1`: MutableState<*>,
            `f$2`: MutableState<*>,
        ): `AppRootKt$$ExternalSyntheticLambda143` {
            return `AppRootKt$$ExternalSyntheticLambda143`(`f$0`, `f$1`, `f$2`)
        }
    }
}
