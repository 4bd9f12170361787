/*
 * Adapts one MutableState into a one-argument function that forwards the state and a String
 * argument to AppRootKt.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda195`(@JvmField val `f$0`: MutableState<*>) : Function1<Any?, Any?> {

    /**
     * Non-String or null input throws at the cast.
     */
    override fun invoke(p0: Any?): Any? =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1242$lambda$1239$lambda$1238`(`f$0`, p0 as String)

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda195` =
            `AppRootKt$$ExternalSyntheticLambda195`(state)
    }
}
