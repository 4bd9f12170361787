/*
 * Adapts one MutableState into a one-argument function that hands the state and a Boolean to
 * AppRootKt.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda182`(@JvmField val `f$0`: MutableState<*>) : Function1<Any?, Any?> {

    /**
     * Null or non-Boolean input throws at the cast, before AppRootKt runs.
     */
    override fun invoke(p0: Any?): Any? =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1212$lambda$1209$lambda$1208`(`f$0`, p0 as Boolean)

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda182` =
            `AppRootKt$$ExternalSyntheticLambda182`(state)
    }
}
