/*
 * Wraps one MutableState as a no-argument function; each invoke hands that state to AppRootKt and
 * returns what AppRootKt returns.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda190`(@JvmField val `f$0`: MutableState<*>) : Function0<Any?> {

    override fun invoke(): Any? =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1227$lambda$1226$lambda$1225`(`f$0`)

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda190` =
            `AppRootKt$$ExternalSyntheticLambda190`(state)
    }
}
