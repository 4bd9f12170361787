/*
 * Adapts one MutableState into a one-argument function that passes the state plus a String
 * argument to AppRootKt.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda185`(@JvmField val `f$0`: MutableState<*>) : Function1<Any?, Any?> {

    override fun invoke(p0: Any?): Any? =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1214$lambda$1213`(`f$0`, p0 as String)

    /**
     * create only forwards to the constructor; it adds no checks.
     */
    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda185` =
            `AppRootKt$$ExternalSyntheticLambda185`(state)
    }
}
