/*
 * Captures two MutableState objects and exposes a one-argument function that passes both, then a
 * String, to AppRootKt.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda193`(
    @JvmField val `f$0`: MutableState<*>,
    @JvmField val `f$1`: MutableState<*>
) : Function1<Any?, Any?> {

    /**
     * State order is positional; swapping `f$0` and `f$1` still compiles but reaches the wrong
     * parameters.
     */
    override fun invoke(p0: Any?): Any? =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1237$lambda$1236`(`f$0`, `f$1`, p0 as String)

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>, state1: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda193` =
            `AppRootKt$$ExternalSyntheticLambda193`(state, state1)
    }
}
