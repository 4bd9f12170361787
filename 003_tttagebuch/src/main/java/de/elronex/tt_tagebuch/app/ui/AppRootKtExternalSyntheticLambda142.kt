/*
 * Turns a DiaryDateActivityItem, an AppDependencies, four MutableState references and an Int into
 * a no-argument function. Invoke forwards all seven to a DiaryDetailScreen helper in AppRootKt, in
 * constructor order, and returns its result; nothing is computed here.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class `AppRootKt$$ExternalSyntheticLambda142`(
    @JvmField val `f$0`: DiaryDateActivityItem,
    @JvmField val `f$1`: AppDependencies,
    @JvmField val `f$2`: MutableState<*>,
    @JvmField val `f$3`: MutableState<*>,
    @JvmField val `f$4`: MutableState<*>,
    @JvmField val `f$5`: Int,
    @JvmField val `f$6`: MutableState<*>,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // f$2, f$3, f$4 and f$6 share a type, so only their position tells the helper which state
        // is which.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1331$lambda$1330`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`)
    }

    companion object {
        @JvmStatic
        fun create(
            `f$0`: DiaryDateActivityItem,
            `f$1`: AppDependencies,
            `f$2`: MutableState<*>,
            `f$3`: MutableState<*>,
            `f$4`: MutableState<*>,
            `f$5`: Int,
            `f$6`: MutableState<*>,
        ): `AppRootKt$$ExternalSyntheticLambda142` {
            return `AppRootKt$$ExternalSyntheticLambda142`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`)
        }
    }
}
