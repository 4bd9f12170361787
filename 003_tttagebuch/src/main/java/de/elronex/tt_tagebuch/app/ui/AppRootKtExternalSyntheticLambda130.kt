/*
 * Wraps one MutableState as a single-argument function that forwards the state and its String
 * argument to a DiaryDetailScreen helper in AppRootKt, returning whatever that helper returns.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda130`(
    @JvmField val `f$0`: MutableState<*>,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1305$lambda$1302$lambda$1301`(`f$0`, o as String)
    }

    companion object {
        @JvmStatic
        fun create(`f$0`: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda130` {
            return `AppRootKt$$ExternalSyntheticLambda130`(`f$0`)
        }
    }
}
