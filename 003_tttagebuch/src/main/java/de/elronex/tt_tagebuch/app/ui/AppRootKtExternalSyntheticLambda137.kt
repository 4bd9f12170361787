/*
 * Bundles an AppDependencies, an Int, a DiaryDate and seven MutableState references into a
 * no-argument function. When invoked, it passes all ten to a DiaryDetailScreen helper in AppRootKt
 * and returns what that helper returns. The MutableState objects are shared with whoever created
 * them, so changes the helper makes to them are seen there too.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

class `AppRootKt$$ExternalSyntheticLambda137`(
    @JvmField val `f$0`: AppDependencies,
    @JvmField val `f$1`: MutableState<*>,
    @JvmField val `f$2`: MutableState<*>,
    @JvmField val `f$3`: Int,
    @JvmField val `f$4`: DiaryDate,
    @JvmField val `f$5`: MutableState<*>,
    @JvmField val `f$6`: MutableState<*>,
    @JvmField val `f$7`: MutableState<*>,
    @JvmField val `f$8`: MutableState<*>,
    @JvmField val `f$9`: MutableState<*>,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // The argument order matches the constructor exactly, and that order is the only link
        // between each field and the helper parameter it fills.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1315$lambda$1314`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`)
    }

    companion object {
        @JvmStatic
        fun create(
            `f$0`: AppDependencies,
            `f$1`: MutableState<*>,
            `f$2`: MutableState<*>,
            `f$3`: Int,
            `f$4`: DiaryDate,
            `f$5`: MutableState<*>,
            `f$6`: MutableState<*>,
            `f$7`: MutableState<*>,
            `f$8`: MutableState<*>,
            `f$9`: MutableState<*>,
        ): `AppRootKt$$ExternalSyntheticLambda137` {
            return `AppRootKt$$ExternalSyntheticLambda137`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`)
        }
    }
}
