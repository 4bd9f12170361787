/*
 * Collects an AppDependencies, an Int, a DiaryDateActivityItem, a DiaryDate and four MutableState
 * references into a no-argument function. Invoke passes all eight to a DiaryDetailScreen helper in
 * AppRootKt, in constructor order, and returns what that helper returns. Unlike the other wrappers
 * here that carry an Int, this one puts the Int directly after AppDependencies.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class `AppRootKt$$ExternalSyntheticLambda151`(
    @JvmField val `f$0`: AppDependencies,
    @JvmField val `f$1`: Int,
    @JvmField val `f$2`: DiaryDateActivityItem,
    @JvmField val `f$3`: DiaryDate,
    @JvmField val `f$4`: MutableState<*>,
    @JvmField val `f$5`: MutableState<*>,
    @JvmField val `f$6`: MutableState<*>,
    @JvmField val `f$7`: MutableState<*>,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // The four MutableState arguments share a type, so only their position tells the helper
        // which state is which.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1347$lambda$1346`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`)
    }

    companion object {
        @JvmStatic
        fun create(
            `f$0`: AppDependencies,
            `f$1`: Int,
            `f$2`: DiaryDateActivityItem,
            `f$3`: DiaryDate,
            `f$4`: MutableState<*>,
            `f$5`: MutableState<*>,
            `f$6`: MutableState<*>,
            `f$7`: MutableState<*>,
        ): `AppRootKt$$ExternalSyntheticLambda151` {
            return `AppRootKt$$ExternalSyntheticLambda151`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`)
        }
    }
}
