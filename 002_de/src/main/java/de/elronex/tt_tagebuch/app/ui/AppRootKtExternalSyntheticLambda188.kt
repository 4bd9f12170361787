/*
 * Wraps one MutableState as a no-argument function whose invoke forwards the state to AppRootKt
 * and returns its result unchanged.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda188`(@JvmField val `f$0`: MutableState<*>) : Function0<Any?> {

    override fun invoke(): Any? =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1227$lambda$1223$lambda$1222`(`f$0`)

    companion object {
        // Each create call builds a fresh instance.
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda188` =
            `AppRootKt$$ExternalSyntheticLambda188`(state)
    }
}
