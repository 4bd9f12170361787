/*
 * Wraps one MutableState as a no-argument function whose invoke forwards the state to AppRootKt
 * and returns that call's result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda197`(@JvmField val `f$0`: MutableState<*>) : Function0<Any?> {

    override fun invoke(): Any? =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1257$lambda$1246$lambda$1245`(`f$0`)

    companion object {
        // The factory is equivalent to calling the constructor directly.
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda197` =
            `AppRootKt$$ExternalSyntheticLambda197`(state)
    }
}
