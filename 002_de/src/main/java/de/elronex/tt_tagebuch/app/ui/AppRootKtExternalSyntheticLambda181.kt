/*
 * Adapts one MutableState into a one-argument function that hands the state and a String to
 * AppRootKt.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda181`(@JvmField val `f$0`: MutableState<*>) : Function1<Any?, Any?> {

    /**
     * Null or non-String input throws at the cast.
     */
    override fun invoke(p0: Any?): Any? =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1204$lambda$1203`(`f$0`, p0 as String)

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda181` =
            `AppRootKt$$ExternalSyntheticLambda181`(state)
    }
}
