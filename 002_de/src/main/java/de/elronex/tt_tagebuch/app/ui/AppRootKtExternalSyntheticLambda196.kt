/*
 * Adapts one MutableState into a one-argument function; invoke passes the state and its String
 * input to AppRootKt and returns the result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda196`(@JvmField val `f$0`: MutableState<*>) : Function1<Any?, Any?> {

    /**
     * A null or non-String argument throws here.
     */
    override fun invoke(p0: Any?): Any? =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1242$lambda$1241$lambda$1240`(`f$0`, p0 as String)

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda196` =
            `AppRootKt$$ExternalSyntheticLambda196`(state)
    }
}
